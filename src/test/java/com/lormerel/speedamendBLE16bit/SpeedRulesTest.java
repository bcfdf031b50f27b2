/*
 * Runs one speed calculation and checks its first-gear speed, that its MPH figure is KPH over
 * 1.609344, and that its OEM speed stays zero; then checks sprocket and tyre comparisons flip sign
 * when the two setups swap and give zero when they match.
 */
package com.lormerel.speedamendBLE16bit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpeedRulesTest {

    @Test
    public void speedSprocketAndTyreRules() {
        SpeedCalculate speed = new SpeedCalculate();
        double[] two = {2, 1};
        speed.CurrentSpeedCalculate(2.5, 180, 55, 17, 15, 15, 10000, two, two, two, two, two, two);
        assertEquals(237.5, speed.getFirstSpeedKPH(), 0.1);
        assertEquals(speed.getSixthSpeedKPH() / 1.609344, speed.getSixthSpeedMPH(), 1e-9);
        assertEquals(0, speed.getOEMfirstSpeedKPH(), 0);

        TyreSpocket tyreSpocket = new TyreSpocket();
        // Swapping 45 and 48 turns -6.67 into 6.67, so the order of the pairs sets the sign.
        assertEquals(-6.67, tyreSpocket.SprocketCalculation(15, 45, 15, 48), 0.01);
        assertEquals(6.67, tyreSpocket.SprocketCalculation(15, 48, 15, 45), 0.01);
        assertEquals(0, tyreSpocket.SprocketCalculation(15, 45, 15, 45), 0);
        assertTrue(tyreSpocket.TyreCalculation(180, 55, 17, 190, 55, 17) > 0);
        assertTrue(tyreSpocket.TyreCalculation(190, 55, 17, 180, 55, 17) < 0);
        assertEquals(0, tyreSpocket.TyreCalculation(180, 55, 17, 180, 55, 17), 0);
    }
}
