package com.telbevio.sdk;

import android.content.Context;
import android.content.Intent;

import com.telbevio.sdk.activity.BarActivity;

/**
 * Коллбэк загрузки профиля пользователя в баре.
 */
public final class BarProfileListener implements RequestCallback {

    /**
     * Активность, которой принадлежит коллбэк и от которой выполняется работа.
     */
    private BarActivity activity;

    /**
     * Запрос, по которому из ответа достаётся профиль пользователя.
     */
    private final StatsRequest request;
    /**
     * Контекст, в котором выполняется запрос.
     */
    private final Context context;

    /**
     * Запрос, по которому из ответа достаётся информация об аватаре.
     */
    private final InfoRequest source;

    /**
     * Создаёт коллбэк.
     *
     * @param owner   Активность, от которой работает коллбэк.
     * @param request Запрос, по которому из ответа достаётся профиль.
     * @param context Контекст, в котором выполняется запрос.
     * @param source Запрос, по которому из ответа достаётся аватар.
     */
    public BarProfileListener(final BarActivity owner,
                              final StatsRequest request, final Context context,
                              final InfoRequest source) {
        this.activity = owner;
        this.request = request;
        this.context = context;
        this.source = source;
    }

    /**
     * Profile and avatar info both come from one wrapped response. Each is looked up by its own
     * request's endpoint.
     */
    @Override
    public void onSuccess(final BaseResponse response) {
        ResponseWrapper wrapper = (ResponseWrapper) response;

        GetProfileResponse gpr = (GetProfileResponse) wrapper.parseChild(
                this.request.getEndpoint(),
                GetProfileResponse.class);

        // A profile error logs the user out and opens the entry activity from the stored context.
        // The avatar is then never parsed.
        if (gpr.isError()) {
            UserManager.getInstance().logout();
            Intent intent = new Intent(this.context,
                    TelbeVio.getEntryActivityClass());
            this.context.startActivity(intent);

        } else {
            String name = gpr.getUsername();
            activity.topMenu.titleView.setText(name);
            activity.points.setPoints(gpr.getPoints());
            // Avatar info is read only after the name and points are shown.
            AccountInfo uni = (AccountInfo) wrapper.parseChild(
                    this.source.getEndpoint(),
                    AccountInfo.class);
            activity.topMenu.showAvatar(uni.getAvatarUrl());
        }
    }

    /**
     * Failures only show the error, and the user stays logged in.
     */
    @Override
    public void onFailure(final BaseResponse response) {
        ErrorMessages.showError(response.getErrorCode(),
                response.getErrorMessage(), this.context);
    }

}
