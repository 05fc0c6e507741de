/*
 * Declares an empty public class with no fields or methods.
 */
package com.vallevel.customview.support;

public class AnimatedDialog {

}
