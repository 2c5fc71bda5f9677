/*
 * Stand-in for Alawar's newsletter subscriber screen: a plain sign-up form. The newsletter
 * service can't be had, so the address given is logged under the tag "Subscriber" and the
 * screen closes.
 */
package com.alawar.subscriber;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SubscriberActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("Subscribe to the newsletter");
        title.setTextColor(Color.BLACK);
        final EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setTextColor(Color.BLACK);
        Button subscribe = new Button(this);
        subscribe.setText("Subscribe");
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Subscriber", "subscribed " + email.getText());
                setResult(RESULT_OK);
                finish();
            }
        });
        form.addView(title);
        form.addView(email);
        form.addView(subscribe);
        setContentView(form);
    }
}
