/*
 * Implements the pets dynamic model contract without declaring any members of its own.
 */
package com.elneria.baby.home.mvp.model;

import com.elneria.baby.home.mvp.contract.PetsDynamicContract;

public class PetsDynamicModel implements PetsDynamicContract.Model {
}
