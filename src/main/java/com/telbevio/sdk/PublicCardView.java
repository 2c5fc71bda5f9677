package com.telbevio.sdk;

import com.telbevio.sdk.ui.IPublicCard;

/**
 * Вью для отображения interstitial
 */
public interface PublicCardView {


    /**
     * Запрос на получение промо карты
     */
    void loadCard(String url, IPublicCard.OnCardLoadListener listener);

    /**
     * Попытка отобразить карту.
     *
     * @return результат работы, true Если карта была отображена
     */
    boolean show();


    /**
     * Уничтожение вью
     */
    void destroy();

    /**
     * Установить слушатель на отображение карты
     *
     * @param listener слушатель
     * @see com.telbevio.sdk.ui.IPublicCard.OnCardVisibilityListener
     */
    void setOnVisibilityListener(IPublicCard.OnCardVisibilityListener listener);

    /**
     * Запустить таймер просмотра
     */
    void startVisibilityTimer();

    /**
     * Поставить таймер на паузу
     */
    void pauseVisibilityTimer();

    /**
     * Возобновить работу таймера
     */
    void resumeVisibilityTimer();

    /**
     * Время с момента запуска таймера до паузы или возврата значения
     *
     * @return сколько в ms карта находится на экране
     */
    long getVisibleTime();

    /**
     * Время, когда была запущена карта в unix time в ms
     *
     * @return unix time
     */
    long getStartTime();

    /**
     * Возвращает уникальный идентификатор карты
     *
     * @return уникальный идентификатор карты
     */
    String getCardId();

    /**
     * Возвращает ширину тайла в px
     *
     * @return ширина тайла
     */
    int getWidth();

    /**
     * Возвращает высоту тайла в px
     *
     * @return высота тайла
     */
    int getHeight();


    /**
     * Возвращает текст заголовка
     *
     * @return название карты
     */
    String getTitle();

    /**
     * Возвращает url изображение карты
     *
     * @return url изображение карты
     */
    String getImageUrl();

    /**
     * Возвращает конфигурационную запись прикрепленную к карте
     *
     * @return текущая конфигурационная запись
     */
    CardState getAdConfig();

}
