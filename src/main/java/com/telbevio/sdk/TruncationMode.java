package com.telbevio.sdk;

/**
 * Режим обрезания описания.
 */
public enum TruncationMode {
    /**
     * Обычный режим.
     */
    NORMAL,
    /**
     * Описание обрезано.
     */
    TRUNCATED,
    /**
     * Режим отключён.
     */
    DISABLED

}
