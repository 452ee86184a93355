package com.elneria.international.activity.base;

/**
 * Base of the screens that host fragments; the same services as ElneriaActivity.
 */
public class ElneriaFragmentActivity extends ElneriaActivity {
}
