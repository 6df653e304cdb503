/*
 * Holds a page of token records in data, together with two integer totals, total and totalAll;
 * each DataBean is a flat set of public fields describing one token's identity, supply, holders,
 * timing and links.
 */
package com.velrarex.wallet.bean.token;

import java.util.List;

public class TokenRatingOutput {

  public List<DataBean> data;
  public int total;
  public int totalAll;

  /**
   * Plain field holder with no logic, so any value conversion happens wherever these fields are
   * read.
   */
  public static class DataBean {
    public String abbr;
    public int available;
    public int availableSupply;
    public String country;
    public long dateCreated;
    public String description;
    public long endTime;
    /**
     * The element type is left open, so readers must cast each entry themselves.
     */
    public List<?> frozen;
    public int frozenPercentage;
    public int frozenTotal;
    public String github;
    public int id;
    public String imgUrl;
    public int index;
    public boolean isBlack;
    public double issued;
    public double issuedPercentage;
    public String name;
    public int nrOfTokenHolders;
    public int num;
    public String ownerAddress;
    public int participated;
    public int percentage;
    public int precision;
    public int price;
    public double remaining;
    public int remainingPercentage;
    public String reputation;
    public long startTime;
    public int tokenID;
    public long totalSupply;
    public int totalTransactions;
    public int trxNum;
    public String url;
    public int voteScore;
    public String website;
    public String white_paper;
  }
}
