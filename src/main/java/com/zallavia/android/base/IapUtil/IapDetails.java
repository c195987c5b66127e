/*
 * Builds a key string by appending the suffix from QabDetails to a fixed base64 literal; callers
 * get the key only through getKey.
 */
package com.zallavia.android.base.IapUtil;

public class IapDetails {

    public static String getKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh49Q/OthHpnr1fOnHe+4jVBBwrZQMhURa0nrE2b+D7CioRv9uJe+5aLVS8dErX20FhmdMF6ElfTPF5yRRDjZv1GuWAw3pblByoVhi6XaMX+wa5WjwxYDdwQOLqRR8kYglKbkTNrSCDuTsxpeVgCz9ROsIQaGhNmruZ0IbuFAjjESZxizmEgyeCKAPzknyzJ24gaITQqkaztXEzZtw6gebZWJNSCpd/CO66pxw5Hn3ulL35eJxOPE+kJCLgaGsCn1cFCC5vx0bPQgqc8HWluOjPQMUugZOPRk3Y5brUxvSmRXxWVwvlwiaUQMWIpOBjbZPbKXOR8ePTStmjoxMhJ7awIDA" +
                getKeySuffix();
    }

    /**
     * The suffix comes from QabDetails, so renaming that class can change the assembled key.
     */
    private static String getKeySuffix() {
        return QabDetails.getDetails();
    }
}
