/*
 * Gives the percentage difference between an OEM and a current setup, for sprockets and for tyres,
 * with the sign showing which is larger.
 */
package com.lormerel.speedamendBLE16bit;

public class TyreSpocket {

	public double SprocketCalculation(double oemTeeth, double oemGear, double currentteeth, double currentGear){
		boolean positive;
		double sprocketDiffer;
		if (oemTeeth==currentteeth&&oemGear==currentGear)
			sprocketDiffer = 0;
		else 
			{
			// The larger ratio is always divided by the smaller. Example: 45/15 = 3 against 48/15
			// = 3.2 gives -(3.2/3*100-100) = -6.67.
			if (oemGear/oemTeeth>currentGear/currentteeth)
				positive = true;
			else
				positive = false;
			if (positive)
				sprocketDiffer = (oemGear/oemTeeth)/(currentGear/currentteeth)*100-100;
			else
				sprocketDiffer = 0-(((currentGear/currentteeth)/(oemGear/oemTeeth))*100-100);
			}
		return sprocketDiffer;
	}
	
	public double TyreCalculation(double oemWidth, double oemHeigh, double oemDiameter, double currentWidth, double currentHeigh, double currentDiameter){
		boolean positive;
		double tireDiffer;
		double m_oem = 0;
		double m_current = 0;
		// Circumference in inches; the ratio is unit-free, so no metre conversion is needed.
		m_oem = (oemWidth*oemHeigh/100/25.4*2+oemDiameter)*Math.PI;
		m_current = (currentWidth*currentHeigh/100/25.4*2+currentDiameter)*Math.PI;
		
		if (m_oem == m_current)
			tireDiffer = 0;
		else{
			// Positive when the current tyre is larger.
			if (m_oem>m_current)
				positive = false;
			else 
				positive = true;
			if (positive)
				tireDiffer = (m_current/m_oem)*100-100;
			else
				tireDiffer = 0-((m_oem/m_current)*100-100);
		}
			
		return tireDiffer;
	}
}
