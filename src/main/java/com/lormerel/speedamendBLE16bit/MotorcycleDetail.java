/*
 * Stores one model's fixed data, set once by the constructor and read through getters.
 * MainActivity.calculate reads the sprockets and tyre sizes to fill the OEM fields. It passes the
 * ratio, rpm and six gear arrays to SpeedCalculate. marka is stored but has no getter.
 */
package com.lormerel.speedamendBLE16bit;

/**
 * One model from a manufacturer's JSON asset: primary ratio, OEM tyre and sprockets, maximum rpm
 * and each gear as the two numbers whose quotient is its ratio.
 */
public class MotorcycleDetail {
    private String marka, model, year;
    private double ratio;
    private int width, height, diameter, front, rear, rpm;
    /**
     * The arrays are kept as passed, not copied, and getFirst to getSixth return those same
     * arrays. A change made through any holder therefore shows in every caller.
     */
    private double[] first, second, third, fourth, fifth, sixth;

    /**
     * Nothing is checked here, so null arrays or zero sprocket counts pass straight through to
     * calculate.
     */
    public MotorcycleDetail(String marka, String model, String year, double ratio, int width, int height,
                            int diameter, int front, int rear, int rpm, double[] first, double[] second,
                            double[] third, double[] fourth, double[] fifth, double[] sixth) {
        this.marka = marka;
        this.model = model;
        this.year = year;
        this.ratio = ratio;
        this.width = width;
        this.height = height;
        this.diameter = diameter;
        this.front = front;
        this.rear = rear;
        this.rpm = rpm;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    /**
     * calculate multiplies this by the rear sprocket and divides by the front one to form the
     * first argument of each speed calculation.
     */
    public double getRatio() {
        return ratio;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDiameter() {
        return diameter;
    }

    public int getFront() {
        return front;
    }

    public int getRear() {
        return rear;
    }

    public int getRpm() {
        return rpm;
    }

    public double[] getFirst() {
        return first;
    }

    public double[] getSecond() {
        return second;
    }

    public double[] getThird() {
        return third;
    }

    public double[] getFourth() {
        return fourth;
    }

    public double[] getFifth() {
        return fifth;
    }

    public double[] getSixth() {
        return sixth;
    }
}
