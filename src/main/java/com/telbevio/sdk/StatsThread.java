/*
 * Background thread that sends one fixed points report and one fixed USD money statistic.
 */
package com.telbevio.sdk;

final class StatsThread extends Thread {

    @Override
    public final void run() {
        TelbeVio.sendPoints(1234567, 60);
        TelbeVio.sendMoneyStatistics("USD", 234.5678);
    }
}
