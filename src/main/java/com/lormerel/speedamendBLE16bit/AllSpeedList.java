/*
 * An immutable row for the speed list: a gear label plus a stock and a custom speed, boxed when
 * constructed and unboxed by the getters.
 */
package com.lormerel.speedamendBLE16bit;

public class AllSpeedList {
    private String gear;
    private Double oem, custom;

    public AllSpeedList(String gear, double oem, double custom) {
        this.gear = gear;
        this.oem = oem;
        this.custom = custom;
    }

    public String getGear() {
        return gear;
    }

    public double getOem() {
        return oem;
    }

    public double getCustom() {
        return custom;
    }


}
