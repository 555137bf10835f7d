// Stand-in for the banking platform: the posting state of a request; the stand-in keeps none.
package com.torravio.fin.helper;

public class TransactionData {
}
