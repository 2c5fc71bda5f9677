/*
 * Request callback for a combined flyer-and-card request. On success it parses both child
 * responses out of the ResponseWrapper and stores them on the card. It then either delivers a
 * pending result as true or shows the content. On failure a pending result is delivered as false;
 * if there is none, message 16 goes to the supplied handler.
 */
package com.telbevio.sdk;

import android.os.Handler;

import com.telbevio.sdk.ui.FlyerCard;

public final class FlyerCardCallback implements RequestCallback
{
    private final Handler handler;
    private FlyerCard card;
    private final CardType cardType;
    private final FlyerType flyerType;

    public FlyerCardCallback(FlyerCard card, FlyerType flyerType, CardType cardType, Handler handler)
    {
        this.card = card;
        this.flyerType = flyerType;
        this.cardType = cardType;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(BaseResponse response)
    {
        ResponseWrapper wrapper = (ResponseWrapper) response;
        // Each child is cast to its response class, so a type that parses to another class makes
        // the cast throw. Both are stored before the branch, so either path sees them.
        FlyerCard.setFlyer(this.card, (GetFlyerResponse) wrapper.parseChildFrom(this.flyerType));
        FlyerCard.setCard(this.card, (CardResponse) wrapper.parseChildFrom(this.cardType));
        if(FlyerCard.hasPendingResult(this.card)){
            FlyerCard.deliverResult(this.card, true);
        }else{
            FlyerCard.showContent(this.card);
        }
    }

    @Override
    public final void onFailure(BaseResponse response)
    {
        if(FlyerCard.hasPendingResult(this.card)){
            FlyerCard.deliverResult(this.card, false);

        }else{
            this.handler.sendEmptyMessage(16);
        }
    }
}
