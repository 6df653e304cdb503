/*
 * A pull parameter that holds one URL string, with Lombok-generated accessors.
 */
package com.velrarex.wallet.business.pull;

import lombok.Data;

@Data
public class DAppOpenParam extends PullParam
{
    public static final String URL = "url";

    private String url;
}
