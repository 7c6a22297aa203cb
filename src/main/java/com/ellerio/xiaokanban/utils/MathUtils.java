package com.ellerio.xiaokanban.utils;

public class MathUtils {
    
    /**
     * @param a
     * @param b
     * @return The greatest common divisor of {@code a} and {@code b}.
     */
    public static int gcd(int a, int b) {
        // Euclid's algorithm, so gcd(12, 18) = 6 and gcd(a, 0) = a. Negative inputs can give a
        // negative result, for example gcd(4, -6) = -2.
        while (b != 0) {
            int temp = b;
            b = a % b;
            a = temp;
        }
        return a;
    }
}
