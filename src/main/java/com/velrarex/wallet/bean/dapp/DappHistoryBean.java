package com.velrarex.wallet.bean.dapp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of an address's DApp history; data is null for a page with nothing on it.
 */
public class DappHistoryBean {
  private List<DataBean> data;

  public List<DataBean> getData() {
    return data;
  }

  public static class DataBean {
    /**
     * Maps the JSON key "id" to idX. Without it Gson looks for "idX" and leaves the field 0.
     */
    @SerializedName("id")
    private int idX;
    private String name;
    /**
     * Field names are the JSON keys in snake_case, so renaming one breaks parsing.
     */
    private String home_url;
    private String image_url;
    private int classify_id;
    /** 2 is a DApp opened without an account. */
    private int is_anonymous;

    public int getIdX() {
      return idX;
    }

    public String getName() {
      return name;
    }

    public String getHome_url() {
      return home_url;
    }

    public String getImage_url() {
      return image_url;
    }

    public int getClassify_id() {
      return classify_id;
    }

    public int getIs_anonymous() {
      return is_anonymous;
    }
  }
}
