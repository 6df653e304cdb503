/*
 * Sets each SearchHolder view field to the view found by id in the given item view, and unbind
 * clears those fields again. Only ivArrow is looked up as required: ButterKnife throws if that id
 * is missing. The other typed lookups are optional and leave the field null when the view is
 * absent. unbind first clears target, so a second call reaches the IllegalStateException.
 */
package com.velrarex.wallet.business.tabassets.vote.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class SRSearchResultAdapter$SearchHolder_ViewBinding
  implements Unbinder
{
  private SRSearchResultAdapter.SearchHolder target;
  
  public SRSearchResultAdapter$SearchHolder_ViewBinding(SRSearchResultAdapter.SearchHolder paramSearchHolder, View paramView)
  {
    target = paramSearchHolder;
    // The required lookup fails fast when iv_arrow is missing. This matters because setBackground
    // reads the arrow's layout params on every bind.
    paramSearchHolder.ivArrow = ((ImageView)Utils.findRequiredViewAsType(paramView, R.id.iv_arrow, "field 'ivArrow'", ImageView.class));
    // With optional lookups, a layout without these ids yields null fields rather than an
    // exception.
    paramSearchHolder.tvYield = ((TextView)Utils.findOptionalViewAsType(paramView, R.id.tv_yield, "field 'tvYield'", TextView.class));
    paramSearchHolder.id = ((TextView)Utils.findOptionalViewAsType(paramView, R.id.id, "field 'id'", TextView.class));
    paramSearchHolder.tvPersonName = ((TextView)Utils.findOptionalViewAsType(paramView, R.id.tv_person_name, "field 'tvPersonName'", TextView.class));
    paramSearchHolder.voteCount = ((TextView)Utils.findOptionalViewAsType(paramView, R.id.vote_count, "field 'voteCount'", TextView.class));
    paramSearchHolder.root = ((RelativeLayout)Utils.findOptionalViewAsType(paramView, R.id.root, "field 'root'", RelativeLayout.class));
    paramSearchHolder.tvMyVote = ((TextView)Utils.findOptionalViewAsType(paramView, R.id.tv_my_vote, "field 'tvMyVote'", TextView.class));
    // A plain findViewById with no type check, since the field is a generic View.
    paramSearchHolder.RlMyVote = paramView.findViewById(R.id.rl_my_vote);
    paramSearchHolder.tvVoted = ((TextView)Utils.findOptionalViewAsType(paramView, R.id.tv_voted, "field 'tvVoted'", TextView.class));
  }
  
  public void unbind()
  {
    // Copied to a local so target can be nulled before the fields are cleared.
    SRSearchResultAdapter.SearchHolder localSearchHolder = target;
    if (localSearchHolder != null)
    {
      target = null;
      localSearchHolder.ivArrow = null;
      localSearchHolder.tvYield = null;
      localSearchHolder.id = null;
      localSearchHolder.tvPersonName = null;
      localSearchHolder.voteCount = null;
      localSearchHolder.root = null;
      localSearchHolder.tvMyVote = null;
      localSearchHolder.RlMyVote = null;
      localSearchHolder.tvVoted = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
