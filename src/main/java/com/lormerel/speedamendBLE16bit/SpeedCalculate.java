/*
 * Computes the road speed in each of six gears at a given engine rpm, once for the current tyre
 * and sprocket setup and once for the OEM setup. Each calculate method turns each gear's
 * two-element array into a ratio, derives the tyre circumference, then writes km/h and mph results
 * into its own field set, which the getters read back. Getters return 0.0 until the matching
 * calculate method has run, because double fields start at zero. The two methods can be called in
 * either order.
 */
package com.lormerel.speedamendBLE16bit;

public class SpeedCalculate {

	/**
	 * Each ratio is element 0 of the gear array divided by element 1, so each array needs at least
	 * two elements.
	 */
	private double firstRatio;
	private double secondRatio;
	private double thirdRatio;
	private double fourthRatio;
	private double fifthRatio;
	private double sixthRatio;
	
	//current speed
	private double firstSpeedKPH;
	private double secondSpeedKPH;
	private double thirdSpeedKPH;
	private double fourthSpeedKPH;
	private double fifthSpeedKPH;
	private double sixthSpeedKPH;
	
	/**
	 * Filled only by OEMSpeedCalculate; CurrentSpeedCalculate never touches these.
	 */
	private double OEMfirstSpeedKPH;
	private double OEMsecondSpeedKPH;
	private double OEMthirdSpeedKPH;
	private double OEMfourthSpeedKPH;
	private double OEMfifthSpeedKPH;
	private double OEMsixthSpeedKPH;
	
	
	/**
	 * Each mph value is the matching km/h value divided by 1.609344, the number of kilometres in a
	 * mile.
	 */
	private double firstSpeedMPH;
	private double secondSpeedMPH;
	private double thirdSpeedMPH;
	private double fourthSpeedMPH;
	private double fifthSpeedMPH;
	private double sixthSpeedMPH;
	
	private double OEMfirstSpeedMPH;
	private double OEMsecondSpeedMPH;
	private double OEMthirdSpeedMPH;
	private double OEMfourthSpeedMPH;
	private double OEMfifthSpeedMPH;
	private double OEMsixthSpeedMPH;
	
	
	/**
	 * Tyre circumference in metres. Example: 120/70 on a 17 inch rim gives 120*0.7/25.4*2 = 6.614
	 * in of sidewall, plus 17 gives 23.614 in, and times pi that is 74.18 in, or 1.884 m.
	 */
	private double obim;

	public double getFirstSpeedKPH() {
		return firstSpeedKPH;
	}

	public double getSecondSpeedKPH() {
		return secondSpeedKPH;
	}

	public double getThirdSpeedKPH() {
		return thirdSpeedKPH;
	}

	public double getFourthSpeedKPH() {
		return fourthSpeedKPH;
	}

	public double getFifthSpeedKPH() {
		return fifthSpeedKPH;
	}

	public double getSixthSpeedKPH() {
		return sixthSpeedKPH;
	}

	public double getOEMfirstSpeedKPH() {
		return OEMfirstSpeedKPH;
	}

	public double getOEMsecondSpeedKPH() {
		return OEMsecondSpeedKPH;
	}

	public double getOEMthirdSpeedKPH() {
		return OEMthirdSpeedKPH;
	}

	public double getOEMfourthSpeedKPH() {
		return OEMfourthSpeedKPH;
	}

	public double getOEMfifthSpeedKPH() {
		return OEMfifthSpeedKPH;
	}

	public double getOEMsixthSpeedKPH() {
		return OEMsixthSpeedKPH;
	}

	public double getFirstSpeedMPH() {
		return firstSpeedMPH;
	}

	public double getSecondSpeedMPH() {
		return secondSpeedMPH;
	}

	public double getThirdSpeedMPH() {
		return thirdSpeedMPH;
	}

	public double getFourthSpeedMPH() {
		return fourthSpeedMPH;
	}

	public double getFifthSpeedMPH() {
		return fifthSpeedMPH;
	}

	public double getSixthSpeedMPH() {
		return sixthSpeedMPH;
	}

	public double getOEMfirstSpeedMPH() {
		return OEMfirstSpeedMPH;
	}

	public double getOEMsecondSpeedMPH() {
		return OEMsecondSpeedMPH;
	}

	public double getOEMthirdSpeedMPH() {
		return OEMthirdSpeedMPH;
	}

	public double getOEMfourthSpeedMPH() {
		return OEMfourthSpeedMPH;
	}

	public double getOEMfifthSpeedMPH() {
		return OEMfifthSpeedMPH;
	}

	public double getOEMsixthSpeedMPH() {
		return OEMsixthSpeedMPH;
	}

	/**
	 * Stores the current setup's speeds. It shares the ratio fields and obim with
	 * OEMSpeedCalculate, so whichever ran last leaves its values there.
	 */
	public void CurrentSpeedCalculate(double finalDriveratio, int tyreWidth, int tyreHeigh, int tyreDiameter, int teethOfSprocketOEM, int teethOfSprocketCurrent, int rpmMax, double[]firstGear, double[]secondGear, double[]thirdGear, double[]fourthGear, double[]fifthGear, double[]sixthGear){
		
		firstRatio = firstGear[0]/firstGear[1];
		secondRatio = secondGear[0]/secondGear[1];
		thirdRatio = thirdGear[0]/thirdGear[1];
		fourthRatio = fourthGear[0]/fourthGear[1];
		fifthRatio = fifthGear[0]/fifthGear[1];
		sixthRatio = sixthGear[0]/sixthGear[1];
		
		// Dividing by 100.0 keeps the aspect ratio fractional; with int division 70/100 would be 0
		// and the sidewall would vanish. Sidewall mm go to inches via 25.4 and count twice, the
		// rim diameter in inches is added, then times pi, times 2.54 and divided by 100 gives
		// metres.
		obim = ((tyreWidth*(tyreHeigh/100.0)/25.4*2 + tyreDiameter)*Math.PI)/100*2.54;
		// Engine rpm over gear ratio, sprocket factor and final drive gives wheel rpm; times
		// metres per turn, times 60 and divided by 1000 gives km/h. The cast keeps the teeth
		// quotient fractional. Example: 10000 rpm, ratio 2.0, equal sprockets, obim 1.884, final
		// drive 3.0 gives 10000/2/1*1.884*60/1000/3 = 188.4 km/h.
		firstSpeedKPH = rpmMax/firstRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		secondSpeedKPH = rpmMax/secondRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		thirdSpeedKPH = rpmMax/thirdRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		fourthSpeedKPH = rpmMax/fourthRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		fifthSpeedKPH = rpmMax/fifthRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		sixthSpeedKPH = rpmMax/sixthRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		
		// Example: 188.4 km/h becomes about 117.07 mph.
		firstSpeedMPH = firstSpeedKPH/1.609344;
		secondSpeedMPH = secondSpeedKPH/1.609344;
		thirdSpeedMPH = thirdSpeedKPH/1.609344;
		fourthSpeedMPH = fourthSpeedKPH/1.609344;
		fifthSpeedMPH = fifthSpeedKPH/1.609344;
		sixthSpeedMPH = sixthSpeedKPH/1.609344;
		
	}
	
	/**
	 * Same formula as CurrentSpeedCalculate, but stores into the OEM fields.
	 */
	public void OEMSpeedCalculate(double finalDriveratio, int tyreWidth, int tyreHeigh, int tyreDiameter, int teethOfSprocketOEM, int teethOfSprocketCurrent, int rpmMax, double[]firstGear, double[]secondGear, double[]thirdGear, double[]fourthGear, double[]fifthGear, double[]sixthGear){
		
		firstRatio = firstGear[0]/firstGear[1];
		secondRatio = secondGear[0]/secondGear[1];
		thirdRatio = thirdGear[0]/thirdGear[1];
		fourthRatio = fourthGear[0]/fourthGear[1];
		fifthRatio = fifthGear[0]/fifthGear[1];
		sixthRatio = sixthGear[0]/sixthGear[1];
		
		// Same tyre, sprocket and final drive arithmetic as the current setup, so both sets of
		// results are in the same units.
		obim = ((tyreWidth*(tyreHeigh/100.0)/25.4*2 + tyreDiameter)*Math.PI)/100*2.54;
		OEMfirstSpeedKPH = rpmMax/firstRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		OEMsecondSpeedKPH = rpmMax/secondRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		OEMthirdSpeedKPH = rpmMax/thirdRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		OEMfourthSpeedKPH = rpmMax/fourthRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		OEMfifthSpeedKPH = rpmMax/fifthRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		OEMsixthSpeedKPH = rpmMax/sixthRatio/((double)teethOfSprocketCurrent/teethOfSprocketOEM)*obim*60/1000/finalDriveratio;
		
		OEMfirstSpeedMPH = OEMfirstSpeedKPH/1.609344;
		OEMsecondSpeedMPH = OEMsecondSpeedKPH/1.609344;
		OEMthirdSpeedMPH = OEMthirdSpeedKPH/1.609344;
		OEMfourthSpeedMPH = OEMfourthSpeedKPH/1.609344;
		OEMfifthSpeedMPH = OEMfifthSpeedKPH/1.609344;
		OEMsixthSpeedMPH = OEMsixthSpeedKPH/1.609344;
		
	}
}
