/*
 * Shows one tab of the user's order list, fetching pages from the order service into lists that
 * the RecyclerView adapter displays. Each time the fragment resumes or its tab becomes visible,
 * refreshOrders reloads from page 1, but only when OrderRepository's refresh flag is set; loadPage
 * then picks the unpaid endpoint or the regular one by the page argument. The two callbacks filter
 * or split each response into orders or parentOrders, clear the list on page 1, switch between the
 * list and the empty view, and fetch further pages while fewer than five rows are shown. Click
 * listeners read a position or an object from the view's tag to open details, chat, review,
 * shipment status, cancel or pay flows.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.checkout.TrackingSessionProvider;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.order.OMSReturnHistoryActivity;
import com.mm.main.app.activity.storefront.order.OMSShipmentStatusViewActivity;
import com.mm.main.app.activity.storefront.order.OrderReviewActivity;
import com.mm.main.app.activity.storefront.share.SharePopupActivity;
import com.mm.main.app.adapter.strorefront.order.OrderStatusRvAdapter;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.manager.ResultCallback;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.ORDER_MERCHANT_STATUS;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.schema.request.OrderExpireRequest;
import com.mm.main.app.schema.request.ShipmentConfirmRequest;
import com.mm.main.app.schema.response.OrderExpireResponse;
import com.mm.main.app.schema.response.OrderListResponse;
import com.mm.main.app.schema.response.PendingOrderListResponse;
import com.mm.main.app.schema.response.SubmitOrderResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.OrderUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.main.app.view.MultiItemDialog;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OrderListFragment extends PayableFragment implements TrackingSessionProvider {

	@BindView(R.id.ll_no_record)
	LinearLayout llNoRecord;
	private OrderStatusRvAdapter adapter;
	@BindView(R.id.rv_all_orders)
	RecyclerView rvAllOrders;
	public static int shippingDays = 3;

	/**
	 * Rows for every page except UNPAID. They are handed to the adapter in onCreateView; the
	 * callbacks clear and append to them and then notify the adapter. They outlive the view, so a
	 * recreated view starts from the rows already loaded.
	 */
	private List<Order> orders;
	/**
	 * Unpaid parent orders, kept the same way as orders but filled only by
	 * pendingOrderListCallback.
	 */
	private List<ParentOrder> parentOrders;
	private MyOrdersFragment.OrderPage currentPage;
	private OrderListResponse orderListResponse;
	private PendingOrderListResponse pendingOrderListResponse;
	/**
	 * Next 1-based page to request. It is incremented before each follow-up loadPage, so it runs
	 * one ahead of pageCurrent until that response arrives.
	 */
	private int pageNumber = 1;
	/**
	 * pageTotal and pageCurrent are copied from the most recent response and drive the empty view,
	 * the auto-chaining and the scroll paging.
	 */
	private int pageTotal;
	private int pageCurrent;

	private View rootView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
		setUnbinder(ButterKnife.bind(this, rootView));

		// The fragment must be created with arguments holding ORDER_PAGE_KEY. The page decides the
		// endpoint and the filter, and a null page makes refreshOrders skip loading.
		currentPage = (MyOrdersFragment.OrderPage) getArguments().getSerializable("ORDER_PAGE_KEY");

		// The lists are only created when missing, so rows already loaded survive a view rebuild.
		if (orders == null) {
			orders = new ArrayList<>();
		}
		if (parentOrders == null) {
			parentOrders = new ArrayList<>();
		}
		adapter = new OrderStatusRvAdapter(getContext(), orders, parentOrders, currentPage);
		adapter.setItemClickListener(itemClickListener);
		adapter.setUnpaidItemClickListener(unpaidItemClickListener);
		adapter.setBrandClickListener(brandClickListener);
		adapter.setConfirmShipmentClickListener(confirmShipmentClickListener);
		adapter.setContactClickListener(contactClickListener);
		adapter.setReviewClickListener(reviewClickListener);
		adapter.setViewShipmentClickListener(viewShipmentClickListener);
		adapter.setCancelClickListener(cancelClickListener);
		adapter.setPayClickListener(payClickListener);

		// The scroll listener casts this manager to LinearLayoutManager, so any replacement must
		// remain one.
		rvAllOrders.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
		rvAllOrders.setHasFixedSize(true);
		rvAllOrders.setAdapter(adapter);
		rvAllOrders.addOnScrollListener(scrollListener);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume checks the refresh flag. onActivityResult runs before onResume, so a flag
		// set there is picked up here.
		refreshOrders();
	}

	/**
	 * Does nothing when the fragment is detached. Otherwise it reloads from page 1 only if
	 * OrderRepository marks the list stale, which happens after a shipment is confirmed or a
	 * review returns.
	 */
	public void refreshOrders() {
		if (!isAdded()) {
			return;
		}

		if (currentPage == MyOrdersFragment.OrderPage.UNPAID) {
			// Registers this page's payment listener so that a payment started here can close the
			// host screen on success.
			OrderManager.getInstance().setPaymentListener(getPaymentListener());
		}

		if (OrderRepository.getInstance().isOrderListRefresh()) {
			// The flag is cleared before loading so that a second resume or tab switch does not
			// fetch again until something marks the list stale.
			OrderRepository.getInstance().setOrderListRefresh(false);
			// reset pageNumber
			pageNumber = 1;
			if (currentPage != null) {
				loadPage();
			}
		}
	}

	/**
	 * Requires currentPage to be non-null, because switching on a null enum throws. UNPAID uses
	 * the unpaid endpoint with its own callback; every other page sends its status ids to
	 * listOrders.
	 */
	private void loadPage() {
		switch (currentPage) {
			default:
				ServiceProvider.enqueue(ServiceProvider.getInstance().getOrderService()
						.listOrders(pageNumber, currentPage.getIds(), UserSession.getInstance().getUserKey()), orderListCallback());
				break;
			case UNPAID:
				ServiceProvider.enqueue(ServiceProvider.getInstance().getOrderService()
						.listUnpaidOrders(pageNumber, UserSession.getInstance().getUserKey()), pendingOrderListCallback());
				break;
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// In a pager the visibility hint can arrive after the fragment is already resumed.
		// Re-running onResume makes a newly shown tab check the refresh flag as well.
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Parses one page of regular orders. It turns each order into zero or more rows according to
	 * currentPage and merges them into orders.
	 */
	private ApiCallback<OrderListResponse> orderListCallback() {
		return new ApiCallback<OrderListResponse>(getContext()) {
			@Override
			public void onSuccess(final Response<OrderListResponse> response) {

				orderListResponse = response.body();
				if (orderListResponse != null) {
					// success
					pageTotal = orderListResponse.getPageTotal();
					pageCurrent = orderListResponse.getPageCurrent();
					List<Order> newOrders = new ArrayList<>();
					for (Order order : orderListResponse.getPageData()) {
						try {
							switch (currentPage) {
								case ALL:
									newOrders.add(order);
									break;
								case WAITING_SHIPPED:
									// Removes shipments that have moved past waiting from the
									// response's own shipment list. An order in SHIPMENT_SHIPPED
									// is kept only if some shipment remains; orders in any other
									// status are kept whatever remains. Example: a shipped order
									// whose two shipments are both SHIPPED loses both and is
									// dropped, while one with a single SHIPPED shipment and one
									// not in the list keeps one and is shown.
									Iterator<OrderShipment> iter = order.getOrderShipments().iterator();
									while (iter.hasNext()) {
										OrderShipment item = iter.next();
										switch (item.getStatus()) {
											case CANCELLED:
											case COLLECTED:
											case RECEIVED:
											case REJECTED:
											case SHIPPED:
											case PENDING_COLLECTION:
											case SHIPPED_TO_CONSOLIDATION_CENTRE:
											case RECEIVED_TO_CONSOLIDATION_CENTRE:
												iter.remove();
												break;
										}
									}
									// The status id is used as an index into the enum's values, so
									// it must match an ordinal.
									if (ORDER_MERCHANT_STATUS.values()[order.getOrderStatusId()] == ORDER_MERCHANT_STATUS.SHIPMENT_SHIPPED) {
										if (order.getOrderShipments().size() > 0) {
											newOrders.add(order);
										}
									} else {
										newOrders.add(order);
									}
									break;
								case BE_SHIPPED:
									if (order.getOrderShipments().size() > 0) {
										newOrders.add(order);
									}
									break;
								// One order can yield several rows here: one per shipment when the
								// order is cancelled, one per cancel, and one per return unless
								// the order is closed. The OrderUtil helpers return null for
								// entries that produce no row. Example: a cancelled order with two
								// shipments and one cancel gives up to three rows.
								case REFUND:
									if (order.getOrderStatusId() == ORDER_MERCHANT_STATUS.SHIPMENT_CANCELLED.ordinal()) {
										for (OrderShipment orderShipment : order.getOrderShipments()) {
											Order actualOrder = OrderUtil.applyShipment(order, orderShipment);
											if (actualOrder != null) {
												newOrders.add(actualOrder);
											}
										}
									}
									for (OrderCancel orderCancel : order.getOrderCancels()) {
										Order actulOrder = OrderUtil.applyCancel(order, orderCancel);
										if (actulOrder != null) {
											newOrders.add(actulOrder);
										}
									}
									if (order.getOrderStatusId() != ORDER_MERCHANT_STATUS.SHIPMENT_CLOSED.ordinal()) {
										for (OrderReturn orderReturn : order.getOrderReturns()) {
											Order actualOrder = OrderUtil.applyReturn(order, orderReturn);
											if (actualOrder != null) {
												newOrders.add(actualOrder);
											}
										}
									}
									break;
								case RECEIVED:
									// only received or collected shipments that are not reviewed yet
									for (OrderShipment orderShipment : order.getOrderShipments()) {
										// A null review flag counts as reviewed here and is
										// excluded; only an explicit 0 passes.
										if ((orderShipment.getIsReviewSubmitted() != null && orderShipment.getIsReviewSubmitted() == 0) &&
												(orderShipment.getStatus() == OrderShipment.ShipmentStatus.RECEIVED || orderShipment.getStatus() == OrderShipment.ShipmentStatus.COLLECTED)) {
											Order actualOrder = OrderUtil.applyShipment(order, orderShipment);
											if (actualOrder != null) {
												newOrders.add(actualOrder);
											}
										}
									}

									break;
								default:
									break;
							}
						} catch (CloneNotSupportedException e) {
							AppLogger.debug(this.toString(), e.getMessage());
						}
					}
					// Page 1 means a fresh load, so the old rows are dropped first and a refresh
					// replaces the list rather than duplicating it.
					if (orderListResponse.getPageCurrent() == 1 && orders != null && adapter != null) {
						// for first page always clear the adapter before adding new items
						orders.clear();
						adapter.setOrders(orders);
					}

					if (newOrders.size() > 0 && orders != null && adapter != null) {
						orders.addAll(newOrders);
						// Only the newly added rows are passed, so the adapter can insert them
						// rather than rebuild everything.
						adapter.onItemsUpdated(newOrders);
					}

					// The empty view appears only when nothing is shown and no more pages will be
					// fetched. If the list is empty but pages remain, visibility is left as it was
					// while the chain below keeps loading.
					if (adapter != null && adapter.getItemCount() == 0 && (pageNumber == pageTotal || pageTotal == 0) && rvAllOrders != null && llNoRecord != null) {
						rvAllOrders.setVisibility(View.GONE);
						llNoRecord.setVisibility(View.VISIBLE);
					} else if (adapter != null && adapter.getItemCount() > 0 && rvAllOrders != null && llNoRecord != null) {
						rvAllOrders.setVisibility(View.VISIBLE);
						llNoRecord.setVisibility(View.GONE);
					}

					// call the nexxt page when the results is less than 5
					if (pageNumber < pageTotal && orders.size() < 5) {
						pageNumber++;
						loadPage();
					}
				}
			}
		};
	}

	/**
	 * Parses one page of unpaid parent orders for the UNPAID tab and merges them into
	 * parentOrders.
	 */
	private ApiCallback<PendingOrderListResponse> pendingOrderListCallback() {
		return new ApiCallback<PendingOrderListResponse>(getContext()) {
			@Override
			public void onSuccess(Response<PendingOrderListResponse> response) {

				pendingOrderListResponse = response.body();
				if (pendingOrderListResponse != null) {
					// success
					pageTotal = pendingOrderListResponse.getPageTotal();
					pageCurrent = pendingOrderListResponse.getPageCurrent();
					// Parent orders whose key OrderRepository lists as pending are left out of the
					// unpaid list.
					ArrayList<String> pendingKeys = OrderRepository.getInstance().getPendingKeys();

					List<ParentOrder> newOrders = new ArrayList<>();
					for (ParentOrder order : pendingOrderListResponse.getPageData()) {

						switch (currentPage) {
							case UNPAID:
								if (pendingKeys.contains(order.getParentOrderKey())) {
									continue;
								}
								newOrders.add(order);
								break;
							default:
								break;
						}
					}
					// Page 1 replaces the unpaid rows instead of appending to them.
					if (pendingOrderListResponse.getPageCurrent() == 1 && orders != null && adapter != null) {
						// for first page always clear the adapter before adding new items
						parentOrders.clear();
						adapter.setParentOrders(parentOrders);
					}

					if (newOrders.size() > 0 && parentOrders != null && adapter != null) {
						parentOrders.addAll(newOrders);
						adapter.onItemsUpdated(newOrders);
					}

					if (adapter != null && adapter.getItemCount() == 0 && (pageNumber == pageTotal || pageTotal == 0) && rvAllOrders != null && llNoRecord != null) {
						rvAllOrders.setVisibility(View.GONE);
						llNoRecord.setVisibility(View.VISIBLE);
					} else if (adapter != null && adapter.getItemCount() > 0 && rvAllOrders != null && llNoRecord != null) {
						rvAllOrders.setVisibility(View.VISIBLE);
						llNoRecord.setVisibility(View.GONE);
					}

					// call the nexxt page when the results is less than 5
					switch (currentPage) {
						case UNPAID:
							if (pageNumber < pageTotal && parentOrders.size() < 5) {
								pageNumber++;
								loadPage();
							}
							break;
						default:
							if (pageNumber < pageTotal && orders.size() < 5) {
								pageNumber++;
								loadPage();
							}

							break;
					}


				}
			}
		};
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Loads the next page when the last item becomes visible. The pageNumber == pageCurrent check
	 * blocks a second request while one is in flight. Example: with both at 1, reaching the bottom
	 * sets pageNumber to 2 and loads; later scroll events see 2 != 1 and wait until page 2's
	 * response sets pageCurrent to 2.
	 */
	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (rvAllOrders != null) {
				LinearLayoutManager layoutManager = ((LinearLayoutManager) rvAllOrders.getLayoutManager());
				if (layoutManager.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
					// listView is at bottom
					if (pageNumber < pageTotal && pageNumber == pageCurrent && currentPage != null) {
						pageNumber++;

						loadPage();
					}
				}
			}

		}
	};
	/**
	 * The tag is either an OrderItem, whose parentPosition indexes orders, or the Order itself;
	 * any other tag is ignored. REFUND rows and cancelled orders on the other filtered pages open
	 * the return history. UNPAID rows do nothing here, and everything else opens the order
	 * details.
	 */
	final View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (orders == null || orders.size() <= 0) {
				return;
			}

			final Order order;
			Object objTag = v.getTag();
			if (objTag instanceof OrderItem) {
				OrderItem orderItem = (OrderItem) v.getTag();
				int parentPosition = orderItem.getParentPosition();
				order = orders.get(parentPosition);
			} else if (objTag instanceof Order) {
				order = (Order) v.getTag();
			} else {
				return;
			}
			switch (currentPage) {
				case REFUND: {
					Intent intent = new Intent(getCompatActivity(), OMSReturnHistoryActivity.class);
					// if there's cancel, pass in the first cancel orderKey to the refund list
					switch (order.getStatus()) {
						case SHIPMENT_CANCELLED:
							// The order object passed in the intent is changed here. The first
							// cancel's key, when present, lets the history screen start from that
							// cancel.
							order.setEntityTypeId(2);
							if (order.getOrderCancels() != null && order.getOrderCancels().size() > 0) {
								intent.putExtra("HISTOTY_CANCEL_ORDER_KEY", order.getOrderCancels().get(0).getOrderCancelKey());
							}
							break;
						default:
							break;
					}

					intent.putExtra("ORDER_KEY", order.getOrderKey());
					intent.putExtra("ORDER_PAGE_KEY", currentPage);
					intent.putExtra("ORDER_MERCHANT_DATA_KEY", order);
					startActivity(intent);
					return;
				}
				case UNPAID:
					return;
				case ALL:
					break;
				default: {
					if (order.getStatus() == ORDER_MERCHANT_STATUS.SHIPMENT_CANCELLED) {
						Intent intent = new Intent(getCompatActivity(), OMSReturnHistoryActivity.class);
						intent.putExtra("ORDER_KEY", order.getOrderKey());
						intent.putExtra("ORDER_PAGE_KEY", currentPage);
						intent.putExtra("ORDER_MERCHANT_DATA_KEY", order);
						startActivity(intent);
						return;
					}
					break;
				}
			}

			openOrderDetails(order);
		}
	};

	/**
	 * Same tag handling as itemClickListener, but it indexes parentOrders and always opens the
	 * pending-order details.
	 */
	final View.OnClickListener unpaidItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (parentOrders == null || parentOrders.size() <= 0) {
				return;
			}

			final ParentOrder parentOrder;
			Object objTag = v.getTag();
			if (objTag instanceof OrderItem) {
				OrderItem orderItem = (OrderItem) v.getTag();
				int parentPosition = orderItem.getParentPosition();
				parentOrder = parentOrders.get(parentPosition);
			} else if (objTag instanceof ParentOrder) {
				parentOrder = (ParentOrder) v.getTag();
			} else {
				return;
			}

			if (parentOrder != null) {
				openPendingOrderDetails(parentOrder);
			}
		}
	};

	/**
	 * Ignored unless the user is a valid logged-in user. The tag must be an Integer position. On
	 * UNPAID it indexes parentOrders; otherwise it indexes orders and routes to that order's
	 * merchant page, with DISCOVER_PAGE_TYPE set to 0.
	 */
	final View.OnClickListener brandClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
				if (currentPage == MyOrdersFragment.OrderPage.UNPAID) {
					int position = (Integer) v.getTag();
					ParentOrder parentOrder = parentOrders.get(position);
					openPendingOrderDetails(parentOrder);
				} else {
					int position = (Integer) v.getTag();
					Bundle bundle = new Bundle();
					bundle.putInt("DISCOVER_PAGE_TYPE", 0);
					UrlRouter.getInstance().openUrlWithArgs("https://m.storefront.example/#/merchant/" + orders.get(position).getMerchantId(), bundle);
				}
			}
		}
	};

	final View.OnClickListener contactClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (orders == null) {
				return;
			}

			// The tag is the row position. Positions past the end of orders are ignored rather
			// than indexed.
			int position = (Integer) v.getTag();
			if (orders.size() <= position) {
				return;
			}

			Order order = orders.get(position);
			openChat(order);
		}
	};

	final View.OnClickListener confirmShipmentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			String message = StringUtils2.getLocalizedString("LB_CA_OMS_PROMPT_CONFIRM_SHIPMENT");
			String okButtonLabel = StringUtils2.getLocalizedString("LB_CA_OMS_SHIPMENT_RATING");
			// Nothing is sent until the user accepts the dialog; only then does confirmShipment
			// run.
			ErrorDialogUtils.showConfirmDialog(getContext(), message, okButtonLabel, (dialog, which) -> confirmShipment(v, dialog, which));
		}

		private void confirmShipment(final View v, DialogInterface dialog, int which) {
			int position = (Integer) v.getTag();
			final Order order = orders.get(position);

			// prefer the last shipped shipment, otherwise the first one
			OrderShipment shipmentTmp = order.getOrderShipments().get(0);
			for (OrderShipment osTmp : order.getOrderShipments()) {
				if (osTmp.getStatus() == OrderShipment.ShipmentStatus.SHIPPED) {
					shipmentTmp = osTmp;
				}
			}

			// Example: with shipments A (pending), B and C (both SHIPPED), the loop leaves C; with
			// none shipped it stays on A.
			final OrderShipment shipmentForReview = shipmentTmp;

			ShipmentConfirmRequest shipmentConfirmRequest = new ShipmentConfirmRequest();
			shipmentConfirmRequest.setUserKey(UserSession.getInstance().getUserKey());
			shipmentConfirmRequest.setOrderShipmentKey(shipmentForReview.getOrderShipmentKey());


			LoadingDialogManager.getInstance().showLoading(getCompatActivity());
			ServiceProvider.getInstance().getShipmentApi().confirmShipment(shipmentConfirmRequest).enqueue(new ApiCallback<SubmitOrderResponse>(getCompatActivity()) {
				@Override
				public void onSuccess(final Response<SubmitOrderResponse> response) {
					if (response != null && response.body() != null && response.body().isSuccess()) {
						// Marking the list stale makes the next resume reload from page 1. The
						// review screen is opened with request code 2007, which onActivityResult
						// handles.
						OrderRepository.getInstance().setOrderListRefresh(true);
						Intent intent = new Intent(getCompatActivity(), OrderReviewActivity.class);
						intent.putExtra("EXTRA_ORDER_MERCHANT_KEY", order);
						intent.putExtra("EXTRA_SHIPMENT_KEY", shipmentForReview);
						startActivityForResult(intent, 2007);

					}
				}
			});
		}
	};

	final View.OnClickListener viewShipmentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Intent intent = new Intent(getCompatActivity(), OMSShipmentStatusViewActivity.class);
			int pos = (Integer) v.getTag();
			Order order = orders.get(pos);
			intent.putExtra("ORDER_MERCHANT_DATA_KEY", order);
			startActivity(intent);
		}
	};

	/**
	 * Starts one review screen for each shipment whose review flag is null or 0. The tag is the
	 * row position in orders.
	 */
	final View.OnClickListener reviewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			int position = (Integer) v.getTag();
			Order order = orders.get(position);
			for (OrderShipment shipment : order.getOrderShipments()) {
				if (shipment.getIsReviewSubmitted() == null || shipment.getIsReviewSubmitted() == 0) {
					Intent intent = new Intent(getCompatActivity(), OrderReviewActivity.class);
					intent.putExtra("EXTRA_ORDER_MERCHANT_KEY", order);
					intent.putExtra("EXTRA_SHIPMENT_KEY", shipment);
					startActivityForResult(intent, 2007);
				}
			}
		}
	};

	/**
	 * Acts only on the UNPAID page, with an attached activity and a position inside parentOrders;
	 * any other click is ignored.
	 */
	final View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// the tag holds the position of the order to cancel
			int position = (Integer) v.getTag();
			Activity activity = getActivity();
			if (activity != null && currentPage == MyOrdersFragment.OrderPage.UNPAID &&
					parentOrders != null && 0 <= position && position < parentOrders.size()) {
				ParentOrder parentOrder = parentOrders.get(position);
				OrderListFragment.this.showCancelOrderDialog(parentOrder);
			}
		}
	};

	final View.OnClickListener payClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// the tag holds the position of the order to pay
			int position = (Integer) v.getTag();
			ParentOrder parentOrder = parentOrders.get(position);
			// Hands the parent order to the payment flow inherited from PayableFragment.
			OrderListFragment.this.pay(parentOrder);
		}
	};

	/**
	 * Registered with OrderManager by refreshOrders on the UNPAID page. After a successful
	 * payment, any host other than the two main screens is finished with result code 4000;
	 * messages are ignored.
	 */
	private final OrderManager.PaymentListener paymentListener = new OrderManager.PaymentListener() {

		@Override
		public void onPaymentSuccess() {
			// close the current activity unless it is one of the main screens
			if (getActivity() != null &&
					!(getActivity() instanceof StorefrontMainActivity) &&
					!(getActivity() instanceof HomePageActivity)) {
				Intent intent = new Intent();
				getActivity().setResult(4000, intent);
				getActivity().finish();
			}
		}

		@Override
		public void onPaymentMessage(String message) {
		}
	};

	/**
	 * Asks the IM socket to start a post-sales customer-service conversation between the current
	 * user and the order's merchant. The chat screen opens only if the reply carries a
	 * conversation key, and it receives the order as share data along with the current page.
	 */
	private void openChat(Order order) {
		List<UserRole> userRoles = new ArrayList<>();
		userRoles.add(new UserRole(UserSession.getInstance().getUserKey(), null));
		ConvStartToCSMessage message = new ConvStartToCSMessage(userRoles, QueueStatistics.QueueType.Postsales, null, order.getMerchantId());
		ImSocketManager manager = ImSocketManager.getInstance();
		manager.sendWithFallback(message, getCompatActivity(), (message1) -> {
			String convKey = message1.getData();
			if (convKey != null) {
				Intent intent = new Intent(getCompatActivity(), UserChatActivity.class);
				intent.putExtra("extraDataKey", ShareManager.ShareType.ORDER);
				intent.putExtra("extraData", order);
				intent.putExtra("ConversationObject", new Conv(convKey));
				intent.putExtra("extraShareFullOrder", currentPage);
				startActivity(intent);
			}
		});

	}

	/**
	 * Fetches the cancel reasons asynchronously; if that fails, only a failure toast is shown.
	 */
	private void showCancelOrderDialog(final ParentOrder parentOrder) {
		OrderRepository.getInstance().getCancelReasons(new ResultCallback<List<String>>() {
			@Override
			public void onSuccess(List<String> cancelReasons) {
				// the last item is the cancel button
				cancelReasons.add(AppContext.getString(R.string.LB_CA_CANCEL));
				MultiItemDialog multiItemDialog = new MultiItemDialog(getActivity())
						.setTitle(AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_CANCEL_ORDER))
						.setContent(AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_CANCEL_ORDER_DESC))
						.setItems(cancelReasons.toArray(new String[cancelReasons.size()]), (dialogInterface, i) -> confirmCancel(cancelReasons, parentOrder, dialogInterface, i));
				multiItemDialog.show();
			}

			final void confirmCancel(List<String> cancelReasons, ParentOrder parentOrder, DialogInterface dialogInterface, int i) {
				// Example: two reasons plus the cancel label gives size 3. Index 0 or 1 sends that
				// reason's text; index 2 closes the dialog without any request.
				if (i < cancelReasons.size() - 1) {
					ServiceProvider.getInstance().getOrderService().expireParentOrder(new OrderExpireRequest(parentOrder.getParentOrderKey(), cancelReasons.get(i))).enqueue(new ApiCallback<OrderExpireResponse>(getActivity()) {
						@Override
						public void onSuccess(final Response<OrderExpireResponse> response) {
							OrderExpireResponse orderExpireResponse = response.body();
							if (orderExpireResponse != null && orderExpireResponse.Success
									) {
								Toast.makeText(OrderListFragment.this.getActivity(), AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_CANCEL_SUCCESS), Toast.LENGTH_SHORT).show();
								// Reloading from page 1 clears and refills parentOrders, so the
								// list shows the server's current unpaid orders.
								pageNumber = 1;
								loadPage();
							} else {
								Toast.makeText(OrderListFragment.this.getActivity(), AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_CANCEL_FAIL), Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(@NonNull Call<OrderExpireResponse> call, @NonNull Throwable t) {
							Toast.makeText(OrderListFragment.this.getActivity(), AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_CANCEL_FAIL), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(OrderListFragment.this.getActivity(), AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_CANCEL_FAIL), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK for request code 2007 is handled. The needShare extra chooses the share
		// popup over the success alert, and the list is marked stale either way so the following
		// onResume reloads it.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 2007: {
					boolean needShare = false;
					if (data != null && data.getBooleanExtra("needShare", false)) {
						needShare = true;
					}

					if (needShare) {
						startActivity(new Intent(getCompatActivity(), SharePopupActivity.class));
					} else {
						StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(),
								StatusAlertUtil.AlertType.StatusAlertType_OK,
								StringUtils2.getLocalizedString("MSG_SUC_CA_OMS_REVIEW"), null);
					}
					OrderRepository.getInstance().setOrderListRefresh(true);
					return;
				}
			}

		}
	}

	@OnClick(R.id.tv_order_list_back_to_profile)
	public void backToProfileClick() {
		Activity activity = getCompatActivity();

		if (getCompatActivity() != null) {
			// Returns to the home screen with NEW_TASK and CLEAR_TOP plus a recreate flag. It also
			// resets the cart-retention and discovery-page settings, then finishes the current
			// activity.
			Intent intent = new Intent(activity, HomePageActivity.class);
			intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);


			intent.putExtra("RECREATE_MAIN_ACTIVITY", true);
			startActivity(intent);

			CartManager.getInstance().setShouldRetainCart(false);
			ServerConfig.getInstance().setResetUiDiscoveryPage(true);

			activity.finish();
		}
	}

	/**
	 * Opens the order details in place of this fragment, passing the order, the current page and
	 * the order key.
	 */
	private void openOrderDetails(Order order) {
		OrderDetailsFragment fragment = new OrderDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ORDER_MERCHANT_DATA_KEY", order);
		bundle.putSerializable("ORDER_PAGE_KEY", currentPage);
		bundle.putString("ORDER_KEY", order.getOrderKey());
		fragment.setArguments(bundle);
		replaceWithFragment(fragment);
	}

	/**
	 * Opens the pending-order details in place of this fragment, passing the parent order, the
	 * current page and its key.
	 */
	private void openPendingOrderDetails(ParentOrder parentOrder) {
		PendingOrderDetailsFragment fragment = new PendingOrderDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("PARENT_ORDER_DATA_KEY", parentOrder);
		bundle.putSerializable("ORDER_PAGE_KEY", currentPage);
		bundle.putString("PARENT_ORDER_KEY", parentOrder.getParentOrderKey());
		fragment.setArguments(bundle);
		replaceWithFragment(fragment);
	}

	@Override
	public void onDestroyView() {
		// Detaches the scroll listener and the adapter before the view is torn down. The lists are
		// kept in the fragment for the next view.
		if (rvAllOrders != null) {
			rvAllOrders.clearOnScrollListeners();
			rvAllOrders.setAdapter(null);
		}
		super.onDestroyView();
	}

	@Override
	public Track getTrack() {
		// Returns null, so this page supplies no tracking object.
		return null;
	}

	@Override
	public OrderManager.PaymentListener getPaymentListener() {
		// Returns the same listener instance every time, so each registration in refreshOrders
		// installs the same object.
		return paymentListener;
	}
}
