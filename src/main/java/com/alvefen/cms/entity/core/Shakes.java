/*
 * Wraps a single integer count. It is set in the constructor and can be changed with the setter.
 */
package com.alvefen.cms.entity.core;

public class Shakes {
    private int numberOfShakes;

    /**
     * Accepts any int, including zero or negative values, without checks.
     */
    public Shakes(int numberOfShakes)
    {
        this.numberOfShakes = numberOfShakes;
    }

    public int getNumberOfShakes() {
        return numberOfShakes;
    }

    public void setNumberOfShakes(int numberOfShakes) {
        this.numberOfShakes = numberOfShakes;
    }
}
