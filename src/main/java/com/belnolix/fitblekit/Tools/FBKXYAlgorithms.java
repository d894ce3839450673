/*
 * Builds axis tick values for sport charts. dataXYAlgorithms picks a generator by FBKXYChartType,
 * and each generator returns XY_BET_NUMBER + 1 ticks (7 by default) spaced by a step derived from
 * (max - min) / XY_BET_NUMBER. Steps are rounded up to a whole number, and larger ones are further
 * rounded up by getAdaptedValue to a multiple of 5, 10, 60 or 100, depending on type and size.
 * Distance and time ticks start at 0. Heart rate, cadence and power ticks start at min. Altitude,
 * speed, slope and temperature ticks are computed in tenths and start at min rounded down to one
 * decimal.
 */
package com.belnolix.fitblekit.Tools;

import java.util.ArrayList;
import java.util.List;

public class FBKXYAlgorithms {

    //坐标等分份数
    private int XY_BET_NUMBER = 6;

    /**
     * X轴或者y轴坐标计算
     */
    public List<Double> dataXYAlgorithms(double minValue, double maxValue, FBKXYChartType type) {
        // A null type or one with no branch below leaves this empty list as the result.
        List<Double> dataList = new ArrayList<>();

        if (type == FBKXYChartType.XYChartDistance) {
            //X轴-距离
            dataList = dataXYDistance(minValue, maxValue);
        } else if (type == FBKXYChartType.XYChartTime) {
            //X轴-时间
            dataList = dataXYTime(minValue, maxValue);
        } else if (type == FBKXYChartType.XYChartAltitude) {
            //Y轴-高度
            dataList = dataXYAltitude(minValue, maxValue);
        } else if (type == FBKXYChartType.XYChartSpeed) {
            //Y轴-速度
            dataList = dataXYSpeed(minValue, maxValue);
        } else if (type == FBKXYChartType.XYChartHR) {
            //Y轴-心率
            dataList = dataXYHeartRate(minValue, maxValue);
        } else if (type == FBKXYChartType.XYChartCadence) {
            //Y轴-踏频
            dataList = dataXYCadence(minValue, maxValue);
        } else if (type == FBKXYChartType.XYChartPower) {
            //Y轴-动力
            dataList = dataXYPower(minValue, maxValue);
        } else if (type == FBKXYChartType.XYChartSlope) {
            //Y轴-坡度
            dataList = dataXYSlope(minValue, maxValue);
        } else if (type == FBKXYChartType.XYChartTemperature) {
            //Y轴-体温
            dataList = dataXYTemperature(minValue, maxValue);
        }
        return dataList;
    }

    //X轴-距离
    private List<Double> dataXYDistance(double min, double max) {

        //X轴
        List<Double> distanceList = new ArrayList<>();
        //差值
        double distanceBet = max - min;
        //每单位间距
        double distanceAvg = distanceBet / XY_BET_NUMBER;

        // A range under one unit per step, including max below min, falls here and uses a step of
        // 1. Seven ticks then span 6, which is at least the range.
        if (distanceAvg < 1) {
            //1米显示1个单位
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                distanceList.add((double)index);
            }
        } else if (distanceAvg < 10.00D) {
            // ceil makes six steps cover at least max - min; for example a range of 40 gives 6.67,
            // so the step is 7 and the ticks run 0 to 42.
            int avgInt = (int)Math.ceil(distanceAvg);
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                distanceList.add((double)(index * avgInt));
            }
        } else if (distanceAvg < 100.00D) {
            int avgInt = (int)Math.ceil(distanceAvg);
            avgInt = getAdaptedValue(avgInt, 5);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                distanceList.add((double)(index * avgInt));
            }
        } else if (distanceAvg < 500.00D) {
            // For example 0 to 1234 gives 205.67, ceil 206, rounded up to 210, so the ticks are 0,
            // 210 … 1260.
            int avgInt = (int)Math.ceil(distanceAvg);
            avgInt = getAdaptedValue(avgInt, (int)10);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                distanceList.add((double)(index * avgInt));
            }
        } else {
            int avgInt = (int)Math.ceil(distanceAvg);
            // Averages of 500 or more snap to multiples of 100, so 1234.5 becomes 1235 and then
            // 1300.
            avgInt = getAdaptedValue(avgInt, (int)100);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                distanceList.add((double)(index * avgInt));
            }
        }

        return distanceList;
    }

    //X轴-时间
    private List<Double> dataXYTime(double min, double max) {
        //X轴
        List<Double> timeList = new ArrayList<>();
        //差值
        double timeBet = max - min;
        //每单位间距
        double timeAvg = timeBet / XY_BET_NUMBER;

        if (timeAvg < 1) {
            //1秒显示1个单位
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                timeList.add((double)index);
            }
        } else if (timeAvg < 10.00D) {
            // The thresholds here differ from distance: multiples of 5 apply up to 180 and
            // multiples of 10 up to 600.
            int avgInt = (int)Math.ceil(timeAvg);
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                timeList.add((double)(index * avgInt));
            }
        } else if (timeAvg < 180.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            // For example 0 to 1000 gives 166.67, ceil 167, rounded to 170, so the ticks run 0 to
            // 1020.
            avgInt = getAdaptedValue(avgInt, 5);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                timeList.add((double)(index * avgInt));
            }
        } else if (timeAvg < 600.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            avgInt = getAdaptedValue(avgInt, (int)10);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                timeList.add((double)(index * avgInt));
            }
        } else {
            int avgInt = (int)Math.ceil(timeAvg);
            // From 600 up, the step is a multiple of 60; 0 to 3600 gives exactly 600, which is
            // kept, so the ticks run 0 to 3600.
            avgInt = getAdaptedValue(avgInt, (int)60);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                timeList.add((double)(index * avgInt));
            }
        }

        return timeList;
    }

    //Y轴-高度
    private List<Double> dataXYAltitude(double min, double max) {
        //Y轴
        List<Double> altitudeList = new ArrayList<>();
        //扩大十倍，取整，再还原
        double altitudeFloor = Math.floor(min * 10);
        //差值
        double altitudeBet = Math.ceil(max * 10) - altitudeFloor;

        //每单位间距
        double timeAvg = altitudeBet / XY_BET_NUMBER;

        // Here the step is 0.1 after dividing by 10, and the ticks start at the rounded-down min.
        if (timeAvg < 1) {
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                altitudeList.add((index + altitudeFloor) / 10.0D);
            }
        } else if (timeAvg < 10.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                altitudeList.add((index * avgInt + altitudeFloor) / 10.0D);
            }
        } else if (timeAvg < 100.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            // For example 12.34 to 56.78 gives 123 and 568 tenths and a step of ceil(445 / 6) =
            // 75, already a multiple of 5. The ticks are 12.3, 19.8 … 57.3.
            avgInt = getAdaptedValue(avgInt, 5);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                altitudeList.add((index * avgInt + altitudeFloor) / 10.0D);
            }
        } else {
            int avgInt = (int)Math.ceil(timeAvg);
            // Averages of 100 tenths or more snap to multiples of 10 tenths, meaning whole units.
            avgInt = getAdaptedValue(avgInt, (int)10);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                altitudeList.add((index * avgInt + altitudeFloor) / 10.0D);
            }
        }
        return altitudeList;
    }

    //Y轴-速度
    private List<Double> dataXYSpeed(double min, double max) {
        //Y轴
        List<Double> speedList = new ArrayList<>();
        //扩大十倍，取整，再还原
        double speedFloor = Math.floor(min * 10);
        //差值
        double speedBet = Math.ceil(max * 10) - speedFloor;

        //每单位间距
        double timeAvg = speedBet / XY_BET_NUMBER;

        // Same tenths grid as altitude; for example 0.05 to 0.4 gives 0 and 4 tenths and an
        // average below 1, so the ticks are 0.0 to 0.6.
        if (timeAvg < 1) {
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                speedList.add((index + speedFloor) / 10.0D);
            }
        } else if (timeAvg < 10.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                speedList.add((index * avgInt + speedFloor) / 10.0D);
            }
        } else if (timeAvg < 100.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            avgInt = getAdaptedValue(avgInt, 5);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                speedList.add((index * avgInt + speedFloor) / 10.0D);
            }
        } else {
            int avgInt = (int)Math.ceil(timeAvg);
            avgInt = getAdaptedValue(avgInt, (int)10);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                speedList.add((index * avgInt + speedFloor) / 10.0D);
            }
        }
        return speedList;
    }

    //Y轴-心率
    private List<Double> dataXYHeartRate(double min, double max) {
        //Y轴
        List<Double> heartRateList = new ArrayList<>();
        //差值
        double heartRateBet = max - min;
        //每单位间距
        double timeAvg = heartRateBet / XY_BET_NUMBER;

        if (timeAvg < 1) {
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                // Ticks start at min itself rather than at 0, and min is not rounded.
                heartRateList.add(index + min);
            }
        } else if (timeAvg < 10.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                heartRateList.add(index * avgInt + min);
            }
        } else if (timeAvg < 100.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            // For example 60 to 180 gives an average of 20, already a multiple of 5, so the ticks
            // are 60, 80 … 180.
            avgInt = getAdaptedValue(avgInt, 5);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                heartRateList.add(index * avgInt + min);
            }
        } else {
            int avgInt = (int)Math.ceil(timeAvg);
            // At 100 or more per step, the step is rounded up to a multiple of 10, for example 101
            // to 110.
            avgInt = getAdaptedValue(avgInt, (int)10);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                heartRateList.add(index * avgInt + min);
            }
        }
        return heartRateList;
    }

    //Y轴-踏频
    private List<Double> dataXYCadence(double min, double max) {
        //Y轴
        List<Double> cadenceList = new ArrayList<>();
        //差值
        double cadenceBet = max - min;
        //每单位间距
        double timeAvg = cadenceBet / XY_BET_NUMBER;

        if (timeAvg < 1) {
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                // Cadence follows the same rules as heart rate; a range of 4 still gives seven
                // ticks 1 apart from min.
                cadenceList.add(index + min);
            }
        } else if (timeAvg < 10.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                cadenceList.add(index * avgInt + min);
            }
        } else if (timeAvg < 100.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            // For example 50 to 120 gives 11.67, ceil 12, rounded to 15, so the ticks run 50 to
            // 140.
            avgInt = getAdaptedValue(avgInt, 5);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                cadenceList.add(index * avgInt + min);
            }
        } else {
            int avgInt = (int)Math.ceil(timeAvg);
            avgInt = getAdaptedValue(avgInt, (int)10);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                cadenceList.add(index * avgInt + min);
            }
        }
        return cadenceList;
    }

    //Y轴-动力
    private List<Double> dataXYPower(double min, double max) {
        //Y轴
        List<Double> powerList = new ArrayList<>();
        //差值
        double powerBet = max - min;
        //每单位间距
        double timeAvg = powerBet / XY_BET_NUMBER;

        if (timeAvg < 1) {
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                powerList.add(index + min);
            }
        } else if (timeAvg < 10.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                powerList.add(index * avgInt + min);
            }
        } else if (timeAvg < 100.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            // For example 0 to 400 gives 66.67, ceil 67, rounded to 70, so the ticks run 0 to 420.
            avgInt = getAdaptedValue(avgInt, 5);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                powerList.add(index * avgInt + min);
            }
        } else {
            int avgInt = (int)Math.ceil(timeAvg);
            // For example 0 to 1000 gives 166.67, ceil 167, rounded to 170.
            avgInt = getAdaptedValue(avgInt, (int)10);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                powerList.add(index * avgInt + min);
            }
        }
        return powerList;
    }

    //Y轴-坡度
    private List<Double> dataXYSlope(double min, double max) {
        //Y轴
        List<Double> slopeList = new ArrayList<>();
        //扩大十倍，取整，再还原
        double slopeFloor = Math.floor(min * 10);
        //差值
        double slopeBet = Math.ceil(max * 10) - slopeFloor;

        //每单位间距
        double timeAvg = slopeBet / XY_BET_NUMBER;

        if (timeAvg < 1) {
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                slopeList.add((index + slopeFloor) / 10.0D);
            }
        } else if (timeAvg < 10.00D) {
            // That slope range gives 55 / 6 ≈ 9.17, so the step is 10 tenths and the ticks run
            // -2.4 to 3.6.
            int avgInt = (int)Math.ceil(timeAvg);
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                slopeList.add((index * avgInt + slopeFloor) / 10.0D);
            }
        } else if (timeAvg < 100.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            avgInt = getAdaptedValue(avgInt, 5);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                slopeList.add((index * avgInt + slopeFloor) / 10.0D);
            }
        } else {
            int avgInt = (int)Math.ceil(timeAvg);
            avgInt = getAdaptedValue(avgInt, (int)10);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                slopeList.add((index * avgInt + slopeFloor) / 10.0D);
            }
        }
        return slopeList;
    }

    //Y轴-体温
    private List<Double> dataXYTemperature(double min, double max) {
        //Y轴
        List<Double> temperatureList = new ArrayList<>();
        //扩大十倍，取整，再还原
        double temperatureFloor = Math.floor(min * 10);
        //差值
        double temperatureBet = Math.ceil(max * 10) - temperatureFloor;

        //每单位间距
        double timeAvg = temperatureBet / XY_BET_NUMBER;

        if (timeAvg < 1) {
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                temperatureList.add((index + temperatureFloor) / 10.0D);
            }
        } else if (timeAvg < 10.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                // With that step the ticks are 36.2, 36.5 … 38.0, which passes max.
                temperatureList.add((index * avgInt + temperatureFloor) / 10.0D);
            }
        } else if (timeAvg < 100.00D) {
            int avgInt = (int)Math.ceil(timeAvg);
            avgInt = getAdaptedValue(avgInt, 5);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                temperatureList.add((index * avgInt + temperatureFloor) / 10.0D);
            }
        } else {
            int avgInt = (int)Math.ceil(timeAvg);
            // Averages of 100 tenths or more are rounded up to a multiple of 10 tenths.
            avgInt = getAdaptedValue(avgInt, (int)10);

            for (int index = 0; index <= XY_BET_NUMBER; index ++) {
                temperatureList.add((index * avgInt + temperatureFloor) / 10.0D);
            }
        }
        return temperatureList;
    }

    /**
     * 将显示值适配成一个标准值（向上取整到betValue的倍数）
     */
    private int getAdaptedValue(int dataValue, int betValue) {
        // Rounds up to the next multiple of betValue; for example 167 with 5 gives (33 + 1) * 5 =
        // 170, while 0 or an exact multiple is returned unchanged.
        if (dataValue % betValue != 0) {
            dataValue = (dataValue / betValue + 1) * betValue;
        }
        return dataValue;
    }
}
