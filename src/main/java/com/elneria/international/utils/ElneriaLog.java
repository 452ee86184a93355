package com.elneria.international.utils;

/**
 * The app's log, the same as com.elneria.common.utils.ElneriaLog.
 */
public class ElneriaLog extends com.elneria.common.utils.ElneriaLog {
}
