package com.vallevel.customview;

public final class BuildConfig {
}
