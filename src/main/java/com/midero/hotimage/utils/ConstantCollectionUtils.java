/*
 * Declares the class ConstantCollectionUtils, which has no fields or methods.
 */
package com.midero.hotimage.utils;

public class ConstantCollectionUtils {

}
