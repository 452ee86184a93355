/*
 * Pairs a state code with a weight string in public fields that the constructor sets.
 */
package com.elneria.international.model.dynamic;

public class WeightingSuccessEntity {
    public int state;
    public String weight;

    public WeightingSuccessEntity(int state , String weight) {
        this.state = state;
        this.weight = weight;
    }
}
