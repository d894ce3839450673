/*
 * Turns a stream of distance, altitude and speed readings into calories, ground slope and climbed
 * altitude, keeping the previous readings in instance fields between calls. clearGroundSlope, also
 * run by the constructor, resets those baselines. After a reset, the first speedToCalories call
 * and the first valid altitudeChange call only record a baseline and return 0. groundSlopeCalc
 * keeps a distance-ordered window of samples. altitudeChange takes a slope, keeps the last three
 * nonzero ones and uses isSlopLine to accept only altitude changes whose direction agrees with
 * them.
 */
package com.belnolix.fitblekit.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跑步 动力 等运动相关算法
 */

public class FBKToolSport {

    /**
     * Flags that make the next speedToCalories or altitudeChange call only store a baseline.
     */
    boolean m_isDistanceStart;
    boolean m_isAltitudeStart;
    double	m_beforeDistance;
    double	m_beforeAltitude;
    /**
     * Samples of distance and altitude in arrival order; groundSlopeCalc trims the older ones.
     */
    List<Map<String, Double>> m_slopeSampleArray = new ArrayList<>();
    /**
     * Holds at most the last three nonzero slopes given to altitudeChange.
     */
    List<Double> m_slopeAltArray = new ArrayList<>();
    /**
     * Weight scales the calorie result; betDistance is the minimum distance a slope is measured
     * over.
     */
    double weight = 60.00D;
    double betDistance = 50.00D;

    public FBKToolSport() {
        clearGroundSlope();
    }

    /**
     * 重置所有坡度算法变量
     */
    public void clearGroundSlope() {
        m_isDistanceStart = true;
        m_isAltitudeStart = true;
        m_beforeAltitude = 0.0D;
        m_beforeDistance = 0.0D;
        m_slopeSampleArray.clear();
        m_slopeAltArray.clear();
    }

    /**
     * 速度-》卡路里
     */
    public double speedToCalories(double speed, double distance) {
        double kcal = 0;
        double kilocal = 0;

        speed = speed * 3.6D;	//m/s -> km/h
        if(m_isDistanceStart) {
            m_isDistanceStart = false;
            m_beforeDistance = distance;
            return 0.0D;
        }
        // Piecewise rate by km/h; for example 5 m/s gives 18 km/h, so 8 * 0.25 / 30 + 0.25 ≈
        // 0.317. At 70 km/h the third branch reaches 0.28, the same as the last branch.
        if (speed <= 10) {
            kcal = (speed * 0.25D) / 10D;
        } else if (speed <= 40) {
            kcal = (((speed - 10) * 0.25D) / 30D) + 0.25D;
        } else if (speed <= 70) {
            kcal = 0.49D - (0.20999999999999996D * (speed - 40)) / 30D;
        } else {
            kcal = 0.28D;
        }
        // With 0.317, weight 60 and 100 more distance since the last call, the result is 0.317 *
        // 60 * 100 / 1000 ≈ 1.9. abs keeps it positive if distance went down.
        kilocal = (kcal * weight * (distance - m_beforeDistance)) / 1000D;
        kilocal = Math.abs(kilocal);
        m_beforeDistance = distance;

        return kilocal;
    }

    /**
     * 坡度计算
     */
    public double groundSlopeCalc(double distance, double altitude) {
        Map<String, Double> map = new HashMap<>();
        map.put("distance", distance);
        map.put("altitude", altitude);

        int index = -1;
        double slope = 0;
        // Scans from newest to oldest for the newest sample at least betDistance behind. With no
        // such sample, the slope stays 0.
        for(int i = m_slopeSampleArray.size() - 1; i >= 0; i--) {
            Map<String, Double> map1 = m_slopeSampleArray.get(i);
            double mapDistance = map1.get("distance");
            if ((distance - mapDistance) >= betDistance) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            Map<String, Double> map2 = m_slopeSampleArray.get(index);
            double mapDistance = map2.get("distance");
            double mapAltitude = map2.get("altitude");
            // Percent slope; for example samples (30, 11) and (60, 12) with new (100, 14) and
            // betDistance 50 pick the sample at 30, giving 3 / 70 * 100 ≈ 4.29.
            slope = (altitude - mapAltitude) / (distance - mapDistance) * 100.0D;

            if (slope > 13.0D)	{
                slope = 13.0D;
            }
            if (slope < -13.0D)	{
                slope = -13.0D;
            }
            // Drops every sample older than the chosen one, so it becomes the oldest in the
            // window.
            for (int i = 0; i < index; i++) {
                m_slopeSampleArray.remove(0);
            }
        }
        m_slopeSampleArray.add(map);
        return slope;
    }

    /**
     * 根据坡度计算当前坡度下的高度差
     * @param altitude 高度
     * @param algSlope 当前坡度
     */
    public double altitudeChange(double altitude, double algSlope) {
        double altitudeChange = 0.0D;

        // Altitudes at or below -9999 are ignored without touching the baseline.
        if (altitude <= -9999.0D){
            return 0.0D;
        }
        if(m_isAltitudeStart) {
            m_isAltitudeStart = false;
            m_beforeAltitude = altitude;
            return 0.0D;
        }
        // A zero slope is not stored, so it cannot break the run that isSlopLine checks.
        if (algSlope == 0.0D) {
            return 0.0D;
        }
        m_slopeAltArray.add(algSlope);
        if(m_slopeAltArray.size() > 3) {
            for (int i = 0; i < m_slopeAltArray.size() - 3; i++)
                m_slopeAltArray.remove(0);
        }
        // A rise counts only under a positive slope and a fall only under a negative one, and only
        // when the recent slopes agree in sign.
        if ((algSlope > 0.0D) && (isSlopLine())) {
            if (altitude - m_beforeAltitude >= 0.0D) {
                altitudeChange = altitude - m_beforeAltitude;
                // Changes over 100 are dropped, and changes of 1 or less return 0. In both cases
                // the baseline is kept, so small steps add up until they pass 1.
                if (Math.abs(altitudeChange) > 100.0D) {
                    altitudeChange = 0.0D;
                } else if (Math.abs(altitudeChange) > 1.0D) {
                    m_beforeAltitude = altitude;
                } else {
                    altitudeChange = 0.0D;
                }
            }
        } else if ((algSlope < 0.0D) && (isSlopLine())) {
            if (altitude - m_beforeAltitude < 0.0D) {
                altitudeChange = altitude - m_beforeAltitude;
                if (Math.abs(altitudeChange) > 100.0D) {
                    altitudeChange = 0.0D;
                } else if (Math.abs(altitudeChange) > 1.0D) {
                    m_beforeAltitude = altitude;
                } else {
                    altitudeChange = 0.0D;
                }
            }
        }
        return altitudeChange;
    }

    /**
     * 判断线段
     */
    public boolean isSlopLine() {
        boolean islopLine = false;
        int num = 0;

        for(int i = 0; i < m_slopeAltArray.size(); i++) {
            if (m_slopeAltArray.get(i) >= 0.0D)
                num++;
        }
        // True when every stored slope is negative or every one is non-negative, which includes an
        // empty list.
        if ((num == 0) || (num == m_slopeAltArray.size())) {
            islopLine = true;
        }
        return islopLine;
    }

    /**
     * 获得体重
     */
    public double getWeight() {
        return weight;
    }

    /**
     * 设置体重
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * 获得最低距离
     */
    public double getBetDistance() {
        return betDistance;
    }

    /**
     * 设置最低距离
     */
    public void setBetDistance(double betDistance) {
        this.betDistance = betDistance;
    }
}
