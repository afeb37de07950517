/*
 * Shows and edits the comment thread of one post. The arguments supply the post id, the author
 * data, and the feed mode and user key that every PostCache call needs. The comment list itself is
 * read from PostCache. Each fetch, add or delete reports a new count through a
 * CommentCountListener, which stores the count and re-reads the list through reloadComments. The
 * title shows that count, and an empty list swaps the RecyclerView for a placeholder. While the
 * fragment is shown, the window uses adjust-pan soft input, and onStop restores the previous mode.
 * Comment submits, deletes and the screen view are recorded in analytics.
 */
package com.mm.main.app.activity.storefront.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.adapter.strorefront.profile.CommentListAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Comment;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.List;

public class PostCommentFragment extends BaseFragment implements CommentListAdapter.CommentActionListener {
	public PostCommentFragment() {
	}

	@BindView(R.id.rvCommentList) RecyclerView rvCommentList;
	@BindView(R.id.txtTitle) TextView tvTitle;
	@BindView(R.id.edtComment) EditText edtComment;
	@BindView(R.id.btnSubmit) Button btnSubmit;
	@BindView(R.id.swipe_container) SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.lnNoComment) LinearLayout lnNoComment;

	/**
	 * The adapter is created with this list. On each reload the field gets a new list from
	 * PostCache, and the adapter is given that new list.
	 */
	private List<Comment> comments;
	private CommentListAdapter commentAdapter;
	private Comment selectedComment;
	/**
	 * Stays -1 without arguments. In that case submitting is refused and refreshing is skipped,
	 * but the initial load still asks PostCache.
	 */
	private int postId = -1;
	// 5678 marks that no soft input mode has been saved yet
	private int savedSoftInputMode = 5678;

	private String authorUserKey = "";
	private String managerUserKey = null;
	private PostCache.FeedType managerMode = null;
	private String mentionPrefix = "";
	private AuthorType authorType = AuthorType.None;
	/**
	 * The last count PostCache reported. It is passed back into fetch calls and shown in the
	 * title.
	 */
	private int commentCount = 0;

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_post_comment, container, false);
		setUnbinder(ButterKnife.bind(this, view));
		// setupViews runs before the arguments are loaded, so the first title shows a count of 0.
		// loadArguments must run before setupRecyclerView, because the adapter is built from the
		// comments and author values it reads. loadInitialComments starts before the adapter
		// exists, and its callback checks for a null adapter.
		setupViews();
		loadArguments();
		loadInitialComments();

		String view_track = AnalyticsManager.getInstance().record(createViewTrack());
		recordTrack(view_track);
        setupRecyclerView();
		return view;
    }

    private void setupRecyclerView() {
		rvCommentList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
		rvCommentList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// the first item gets a larger top offset
				outRect.top = getResources().getDimensionPixelOffset(parent.getChildAdapterPosition(view) == 0? R.dimen.item_post_comment_decorate_top_size : R.dimen.item_post_comment_decorate_size);
			}
		});
		commentAdapter = new CommentListAdapter(getContext(), comments, authorUserKey, this, this, authorType);
        rvCommentList.setAdapter(commentAdapter);
    }

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == org.chromium.content.R.id.color_button_swatch) {
			onDeleteSwipe(selectedComment);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity;
		// Uses the parent activity when this activity is embedded in one, so the soft input mode
		// is changed on the window actually shown.
		if(getCompatActivity().getParent() == null) {
			activity = getCompatActivity();
		} else {
			activity = getCompatActivity().getParent();
		}

		if (activity != null) {
			// Saves the current mode before switching to adjust-pan, so onStop can put it back.
			savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Activity activity;
		if(getCompatActivity().getParent() == null) {
			activity = getCompatActivity();
		} else {
			activity = getCompatActivity().getParent();
		}
		if (activity != null) {
			if (savedSoftInputMode != 5678)
				activity.getWindow().setSoftInputMode(savedSoftInputMode);
		}
	}

	@OnClick
    void submitComment() {
		// Checks run in order: a user who is not valid is sent to login, a missing network shows
		// an error dialog, and blank text or a post id of 0 or less does nothing.
		if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
			LoginAction loginAction = new LoginAction(getCompatActivity(), 854, true);
			LoginManager.getInstance().launchLoginWithFlag(loginAction, true);
			return;
		}
		if (!NetworkUtils.isNetworkAvailable()) {
			ErrorDialogUtils.createErrorDialog(getCompatActivity());
			return;
		}
		if (TextUtils.isEmpty(edtComment.getText().toString().trim()) || postId <= 0) {
			return;
		}
		// The button stays disabled until PostCache answers, so a second tap cannot send the same
		// text twice. It is enabled again on success, and on error while the fragment is attached.
		btnSubmit.setEnabled(false);
		// A fresh random key identifies the new comment both in analytics and in the add request.
		String commentKey = StringUtils2.randomUuid();
		trackSubmitComment(commentKey);
		PostCache.getInstance().addComment(managerMode, managerUserKey, postId, edtComment.getText().toString(), commentKey, new PostCache.CommentCountListener() {
			@Override
			public void onCommentCountChanged(int count) {
				commentCount = count;
				edtComment.setText("");
				reloadComments();
				// Scrolls to the last item once there is more than one item, so the new comment is
				// visible.
				if (rvCommentList != null && commentAdapter != null && commentAdapter.getItemCount() > 1) {
					rvCommentList.scrollToPosition(commentAdapter.getItemCount() - 1);
				}
                if (getCompatActivity() != null)
                    ActivityUtil.hideKeyboard(getCompatActivity());
                btnSubmit.setEnabled(true);
			}

			@Override
			public void onError() {
				if (isAdded()) {
					btnSubmit.setEnabled(true);
					ErrorDialogUtils.createErrorDialog(getCompatActivity());
				}
			}
		});
    }

    private void loadArguments() {
		if (getArguments() != null) {
			postId = getArguments().getInt("ARG_POST_ID", -1);
			authorUserKey = getArguments().getString("ARG_POST_AUTHOR_USER_KEY");
			// The author type is taken only when the stored value is an AuthorType; otherwise it
			// stays None.
			if (getArguments().getSerializable("ARG_POST_AUTHOR_TYPE") != null && getArguments().getSerializable("ARG_POST_AUTHOR_TYPE") instanceof AuthorType) {
				authorType = (AuthorType) getArguments().getSerializable("ARG_POST_AUTHOR_TYPE");
			}
			managerUserKey = getArguments().getString("ARG_POST_MANAGER_USER_KEY");
			managerMode = getArguments().getSerializable("ARG_POST_MANAGER_MODE") != null? (PostCache.FeedType) getArguments().getSerializable("ARG_POST_MANAGER_MODE") : null;
		}
		// Runs even without arguments, in which case it looks up comments for postId -1.
		comments = PostCache.getInstance().findComments(postId, false);
    }

    private void updateCommentCountTitle() {
		if (comments != null && !comments.isEmpty()) {
			comments.size();
		}
        // Skips the title while the fragment is detached, since getResources needs a host.
        if (isAdded() && getCompatActivity() != null && getResources() != null) {
				// The count replaces the {0} placeholder in the localized template.
				String title = getResources().getString(R.string.LB_CA_POST_COMMENT_COUNT).replace("{0}",  commentCount + "");
				tvTitle.setText(title);
			}
    }

    private void setupViews() {
		edtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's send action submits the comment just as the button does.
				// Returning false leaves the event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					submitComment();
				}
				return false;
			}
		});
		// The context menu's handler, onContextItemSelected, deletes the comment that
		// onDeleteMenuSelected last stored.
		registerForContextMenu(rvCommentList);
		btnSubmit.setEnabled(true);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
				R.color.refresh_progress_2,
				R.color.refresh_progress_3);
		mSwipeRefreshLayout.setOnRefreshListener(() ->refreshComments());
		updateCommentCountTitle();
    }

    /**
     * Re-reads the list from PostCache rather than editing it in place, then updates the title,
     * the adapter and the empty placeholder from it.
     */
    private void reloadComments() {
		comments = PostCache.getInstance().findComments(postId, false);
		updateCommentCountTitle();
		if (commentAdapter != null) {
			commentAdapter.setComments(comments);
			commentAdapter.notifyDataSetChanged();
		}
		if (comments == null || comments.isEmpty()) setEmptyViewVisible(true);
		else setEmptyViewVisible(false);
	}

	private void setEmptyViewVisible(boolean flag) {
	    if (flag) {
            if (lnNoComment != null) lnNoComment.setVisibility(View.VISIBLE);
            if (rvCommentList != null) rvCommentList.setVisibility(View.GONE);
        } else {
            if (lnNoComment != null) lnNoComment.setVisibility(View.GONE);
            if (rvCommentList != null) rvCommentList.setVisibility(View.VISIBLE);
        }
    }

	private void refreshComments() {
        // Refresh is skipped when no post id was given. Both callbacks stop the refresh spinner.
        if (postId == -1) return;
		PostCache.getInstance().fetchComments(managerMode, managerUserKey, postId, commentCount, new PostCache.CommentCountListener() {
			@Override
			public void onCommentCountChanged(int count) {
				commentCount = count;
				setRefreshing(false);
				reloadComments();
			}

			@Override
			public void onError() {
				setRefreshing(false);
			}
		});
    }

    private void loadInitialComments() {
		// Unlike refresh, this uses fetchCommentsForPost and then scrolls to the newest, last item
		// when there is at least one.
		PostCache.getInstance().fetchCommentsForPost(managerMode, managerUserKey, postId, commentCount, new PostCache.CommentCountListener() {
			@Override
			public void onCommentCountChanged(int count) {
				commentCount = count;
				setRefreshing(false);
				reloadComments();
				if (commentAdapter != null && commentAdapter.getItemCount() > 0 && rvCommentList != null) {
					rvCommentList.scrollToPosition(commentAdapter.getItemCount() - 1);
				}
			}

			@Override
			public void onError() {
				setRefreshing(false);
			}
		});
    }

    @Nullable
    @Override
    public Track createViewTrack() {
        // Author and referrer data come from the cached post, and they stay None and empty if the
        // post is not cached. The local authorType and authorUserKey hide the fields with the same
        // names.
        Post post = PostCache.getInstance().findPost(managerMode, managerUserKey, postId);
		AuthorType authorType = AuthorType.None;
		ReferrerType referrerType = ReferrerType.None;
		String authorUserKey = "";
		if (post != null) {
			authorType = PostActions.getPostAuthorType(post);
			referrerType = PostActions.getPostReferrerType(post);
			authorUserKey = PostActions.getAuthorUserKey(post);
		}

        Track track = new Track(AnalyticsApi.Type.View)
                .setViewType("Post")
                .setViewRef(String.valueOf(postId))
                .setViewLocation("PostComment")
                .setViewParameters("CommentListing")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(authorType)
                .setAuthorRef(authorUserKey)
                .setReferrerType(referrerType)
                .setReferrerRef(UserSession.getInstance().getUserKey());
        return track;
    }

    @Override
    public void onViewKeySet(String viewKey) {
        // Stores the key so that submit and delete actions are recorded against this view.
        setViewKey2(viewKey);
    }

    private void trackSubmitComment(String commentKey) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("Button")
                .setSourceRef("Submit")
                .setTargetType("Comment")
                .setTargetRef(commentKey);
        AnalyticsManager.getInstance().record(track);
    }

    private void trackDeleteComment(final Comment comment) {
		// Null impression or correlation keys are sent as empty strings.
		if (comment == null)
			return;
    	String impressionKey = "";
		if (comment.getImpressionKey() != null){
			impressionKey = comment.getImpressionKey();
		}
		String correlationKey = "";
		if (comment.getCorrelationKey() != null){
			correlationKey = comment.getCorrelationKey();
		}

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("DeleteComment")
                .setTargetType("Comment")
                .setTargetRef(correlationKey);
        AnalyticsManager.getInstance().record(track);
    }

	@Override
	public void onAvatarClick(Comment comment) {
		// Opens the commenter's profile in place of this fragment.
		replaceWithFragment(UserProfileFragment.newInstance(comment.getUserKey()));
	}

	@Override
	public void onCommentClick(Comment comment) {
		// Ignores clicks on the user's own comments and on comments without a display name.
		if (edtComment == null || comment == null || comment.getDisplayName() == null || comment.getUserKey().equals(UserSession.getInstance().getUserKey()))
			return;

		String existText = edtComment != null ? edtComment.getText().toString() : "";
		String newPrefix = String.format("@%s ", comment.getDisplayName());
		// Replaces the previous mention with the new one; for example, text "@A hi" followed by a
		// click on B's comment becomes "@B hi".
		edtComment.setText(String.format("%s%s", newPrefix,  existText.replace(mentionPrefix, "")));
		if (edtComment.getText() != null)
			edtComment.setSelection(edtComment.getText().toString().length());
		mentionPrefix = newPrefix;
	}

	@Override
	public void onDeleteMenuSelected(Comment comment) {
		// Stored so the context menu's delete item knows which comment to delete.
		this.selectedComment = comment;
	}

	@Override
	public void onDeleteSwipe(Comment comment) {
		if (comment == null) return;
		// Deletion only happens after the user confirms the dialog.
		ErrorDialogUtils.showConfirmDialog(getContext(), null, StringUtils2.getLocalizedString("LB_CA_DEL_COMMENT_CONF"),
				(dialog, which) -> deleteComment(comment, dialog, which));
	}

	final void deleteComment(Comment comment, DialogInterface dialog, int which) {
		// PostCache identifies the comment by its correlation key. On success, the delete is
		// tracked and the list reloaded, but only while the fragment is attached. On error, the
		// list is reloaded from the cache.
		PostCache.getInstance().deleteComment(managerMode, managerUserKey, comment.getCorrelationKey(), postId, new PostCache.CommentCountListener() {
			@Override
			public void onCommentCountChanged(int count) {
				commentCount = count;
				if (isAdded()) {
					trackDeleteComment(comment);
					reloadComments();
				}
			}

			@Override
			public void onError() {
				if (isAdded()) {
					reloadComments();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
        if (rvCommentList != null) {
		    rvCommentList.clearOnScrollListeners();
		    // Detaching the adapter from the list before the view is destroyed releases it from
		    // the RecyclerView.
		    rvCommentList.setAdapter(null);
		    rvCommentList = null;
        }
		if (mSwipeRefreshLayout != null) {
		    mSwipeRefreshLayout.setOnRefreshListener(null);
        }
        super.onDestroyView();
	}

	private void setRefreshing(boolean reload) {
		// Does nothing once the swipe layout has been unbound.
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(reload);
		}
	}
}
