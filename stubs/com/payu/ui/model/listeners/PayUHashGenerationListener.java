// Stand-in for PayU CheckoutPro's PayUHashGenerationListener (billing service).
package com.payu.ui.model.listeners;

import java.util.HashMap;

public interface PayUHashGenerationListener {
    void onHashGenerated(HashMap<String, String> map);
}
