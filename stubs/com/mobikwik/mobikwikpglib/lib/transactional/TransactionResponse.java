// Stand-in for the ZaakPay (MobiKwik) SDK's TransactionResponse (billing service): a paid
// transaction's details.
package com.mobikwik.mobikwikpglib.lib.transactional;

public class TransactionResponse {
}
