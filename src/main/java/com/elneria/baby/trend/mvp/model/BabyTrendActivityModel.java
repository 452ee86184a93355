/*
 * Implements the trend activity model as an empty class, because the contract declares no model
 * methods.
 */
package com.elneria.baby.trend.mvp.model;

import com.elneria.baby.trend.mvp.contract.BabyTrendActivityContract;

public class BabyTrendActivityModel  implements BabyTrendActivityContract.Model{

}
