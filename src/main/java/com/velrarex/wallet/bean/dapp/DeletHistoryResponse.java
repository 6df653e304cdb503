package com.velrarex.wallet.bean.dapp;

/**
 * Answer to a history delete; the caller reads nothing from it.
 */
public class DeletHistoryResponse {
}
