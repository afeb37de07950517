/*
 * Connects the post-submit screen's views to PostSubmitActivity through ButterKnife's Unbinder
 * contract. The constructor looks up each view in the source layout and stores it in the
 * activity's fields. It also attaches listeners that forward clicks and checkbox changes to the
 * activity's handler methods. Views that carry a handler are also kept in private fields here, so
 * unbind can later detach their listeners. The constructor must run on the UI thread after the
 * layout exists, and unbind may be called only once, after which the activity's bound fields are
 * null.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.storefront.app.R;

public class PostSubmitActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  private PostSubmitActivity target;

  /**
   * Each View field below holds a view that got a listener and is kept only so unbind can remove
   * that listener. Views bound only to a field, such as rootView, are not kept here.
   */
  private View cameraView;

  private View publishView;

  private View wechatMomentView;

  private View wechatFriendView;

  private View weiboView;

  private View qqView;

  private View addFriendView;

  private View previewView;

  private View moreTagView;

  private View closePictureView;

  private View addBrandView;

  private View backView;

  private View addTopicView;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from source or if the
   * view is not of the requested type. So a layout change that drops or retypes any of these ids
   * fails here, at bind time. The quoted description strings only feed those error messages.
   */
  @UiThread
  public PostSubmitActivity_ViewBinding(PostSubmitActivity target, View source) {
    this.target = target;

    View view;
    target.tvSelectedBrand = Utils.findRequiredViewAsType(source, R.id.tvSelectedBrand, "field 'tvSelectedBrand'", TextView.class);
    target.tvSelectedFriend = Utils.findRequiredViewAsType(source, R.id.tvSelectedFriend, "field 'tvSelectedFriend'", TextView.class);
    target.txtLimitDescription = Utils.findRequiredViewAsType(source, R.id.txtLimitDescription, "field 'txtLimitDescription'", TextView.class);
    // btnCamera is both a field and a click target. It is found once as a plain View and cast for
    // the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'btnCameraClicked'");
    target.btnCamera = Utils.castView(view, R.id.btnCamera, "field 'btnCamera'", Button.class);
    cameraView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before an earlier one has been
    // released, so a fast double tap normally calls btnCameraClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCameraClicked();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", EditText.class);
    target.rvPostTaggedBrands = Utils.findRequiredViewAsType(source, R.id.rvPostTaggedBrands, "field 'rvPostTaggedBrands'", RecyclerView.class);
    target.rvPostTaggedFriends = Utils.findRequiredViewAsType(source, R.id.rvPostTaggedFriends, "field 'rvPostTaggedFriends'", RecyclerView.class);
    // Publishing goes through the same debounced path, which guards publishPost against a fast
    // double tap.
    view = Utils.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'publishPost'");
    target.tvPublish = Utils.castView(view, R.id.tvPublish, "field 'tvPublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishPost();
      }
    });
    // All four sharing checkboxes route to one onCheckboxChanged. It receives the changed CheckBox
    // but not the new checked state, so the activity must tell them apart by instance and read
    // isChecked itself.
    view = Utils.findRequiredView(source, R.id.cbWechatMoment, "field 'cbWechatMoment' and method 'onCheckboxChanged'");
    target.cbWechatMoment = Utils.castView(view, R.id.cbWechatMoment, "field 'cbWechatMoment'", CheckBox.class);
    wechatMomentView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The two agent hooks run first with the raw listener arguments, and the target handler
        // runs only after both return.
        VdsAgent.onCheckedChanged(this,p0,p1);
        CodeInjectPluginAgent.onCheckedChanged(this,p0,p1);
        // castParam turns the CompoundButton argument into a CheckBox and throws if it is some
        // other type. It maps argument index 0 of onCheckedChanged to index 0 of
        // onCheckboxChanged.
        target.onCheckboxChanged(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onCheckboxChanged", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cbWechatFriend, "field 'cbWechatFriend' and method 'onCheckboxChanged'");
    target.cbWechatFriend = Utils.castView(view, R.id.cbWechatFriend, "field 'cbWechatFriend'", CheckBox.class);
    wechatFriendView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        VdsAgent.onCheckedChanged(this,p0,p1);
        CodeInjectPluginAgent.onCheckedChanged(this,p0,p1);
        target.onCheckboxChanged(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onCheckboxChanged", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cbWeibo, "field 'cbWeibo' and method 'onCheckboxChanged'");
    target.cbWeibo = Utils.castView(view, R.id.cbWeibo, "field 'cbWeibo'", CheckBox.class);
    weiboView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        VdsAgent.onCheckedChanged(this,p0,p1);
        CodeInjectPluginAgent.onCheckedChanged(this,p0,p1);
        target.onCheckboxChanged(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onCheckboxChanged", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cbQq, "field 'cbQq' and method 'onCheckboxChanged'");
    target.cbQq = Utils.castView(view, R.id.cbQq, "field 'cbQq'", CheckBox.class);
    qqView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        VdsAgent.onCheckedChanged(this,p0,p1);
        CodeInjectPluginAgent.onCheckedChanged(this,p0,p1);
        target.onCheckboxChanged(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onCheckboxChanged", 0, CheckBox.class));
      }
    });
    // btnFriend is only stored and gets no listener. The tappable friend control is btnAddFriend
    // below.
    target.btnFriend = Utils.findRequiredViewAsType(source, R.id.btnFriend, "field 'btnFriend'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnAddFriend, "field 'btnAddFriend' and method 'handleAddFriend'");
    target.btnAddFriend = Utils.castView(view, R.id.btnAddFriend, "field 'btnAddFriend'", ImageView.class);
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAddFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPreview, "field 'imgPreview' and method 'onPreviewImageClick'");
    target.imgPreview = Utils.castView(view, R.id.imgPreview, "field 'imgPreview'", ImageView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewImageClick();
      }
    });
    target.imgCountTv = Utils.findRequiredViewAsType(source, R.id.img_count_tv, "field 'imgCountTv'", TextView.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rvTags, "field 'rvTags'", RecyclerView.class);
    // btnMoreTag and the next four ids are bound only for their click handlers. The activity has
    // no field for them, and only the local View fields keep them.
    view = Utils.findRequiredView(source, R.id.btnMoreTag, "method 'moreTag'");
    moreTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClosePicture, "method 'closePicture'");
    closePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddBrand, "method 'handleAddBrand'");
    addBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAddBrand();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'closeActivity'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnAddTopic, "method 'onAddTopic'");
    addTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTopic();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call clears target. Nulling
   * the target's fields drops the activity's view references. Removing every listener matters
   * because each anonymous listener captured target, so otherwise the views would keep the
   * activity reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostSubmitActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvSelectedBrand = null;
    target.tvSelectedFriend = null;
    target.txtLimitDescription = null;
    target.btnCamera = null;
    target.rootView = null;
    target.edtComment = null;
    target.rvPostTaggedBrands = null;
    target.rvPostTaggedFriends = null;
    target.tvPublish = null;
    target.cbWechatMoment = null;
    target.cbWechatFriend = null;
    target.cbWeibo = null;
    target.cbQq = null;
    target.btnFriend = null;
    target.btnAddFriend = null;
    target.imgPreview = null;
    target.imgCountTv = null;
    target.rvTags = null;

    // Listeners are removed for exactly the thirteen views that got one in the constructor. The
    // four checkbox views are cast back to CompoundButton because they hold a checked-change
    // listener, not a click listener.
    cameraView.setOnClickListener(null);
    cameraView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    ((CompoundButton) wechatMomentView).setOnCheckedChangeListener(null);
    wechatMomentView = null;
    ((CompoundButton) wechatFriendView).setOnCheckedChangeListener(null);
    wechatFriendView = null;
    ((CompoundButton) weiboView).setOnCheckedChangeListener(null);
    weiboView = null;
    ((CompoundButton) qqView).setOnCheckedChangeListener(null);
    qqView = null;
    addFriendView.setOnClickListener(null);
    addFriendView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    moreTagView.setOnClickListener(null);
    moreTagView = null;
    closePictureView.setOnClickListener(null);
    closePictureView = null;
    addBrandView.setOnClickListener(null);
    addBrandView = null;
    backView.setOnClickListener(null);
    backView = null;
    addTopicView.setOnClickListener(null);
    addTopicView = null;
  }
}
