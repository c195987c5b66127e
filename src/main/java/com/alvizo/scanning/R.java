package com.alvizo.scanning;

public final class R {
    private R(){}
}
