// Stand-in for the Phoenix media picker's camera, which is not served: the poses of a verification
// photo (men 1-2, women 3-5).
package com.guoxiaoxing.phoenix.picker.ui.camera.config;

public enum VerifyType {
    MALE_OK(1),
    MALE_HI(2),
    FEMALE_OK(3),
    FEMALE_GOOD(4),
    FEMALE_HISS(5);

    private final int value;

    VerifyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
