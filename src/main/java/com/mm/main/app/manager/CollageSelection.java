/*
 * Holds the app-wide state of a collage edit: three MediaItem lists (working items, originals and
 * backup), per-slot lists that hold images, thumbnails, previews, cached URIs, beauty settings,
 * resources, filter items and indices, and five removed flags. setSkus seeds originals and blank
 * slot data, then copies originals into items. Callers fill backup and flag removals by position
 * in originals. syncCollections then rebuilds items and every slot list from backup, carrying over
 * each matched, unflagged slot's edits, and resets the flags. Items are matched by resolved URI
 * first and sku code second. resetAll clears everything and deletes files under the post directory
 * on an io thread.
 */
package com.mm.main.app.manager;

import android.net.Uri;

import com.mm.main.app.beauty.BeautyProcessor;
import com.mm.main.app.camera360.schema.Resource;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.filterbeautyimage.FilterImageRvItem;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.view.PhotoCollageView;

import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollageSelection {

    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static CollageSelection instance;

    /**
     * Working items that the editor shows; restoreItems and syncCollections replace its contents
     * with fresh copies.
     */
    private final List<MediaItem> items = Collections.synchronizedList(new ArrayList<>());
    /**
     * Selection as of the last sync; removedFlags and the index found during syncCollections refer
     * to positions in this list.
     */
    private final List<MediaItem> originals = Collections.synchronizedList(new ArrayList<>());
    /**
     * Target selection; syncCollections applies it, indexOfFirstDiff compares it with originals,
     * and indexOfUri and indexOfSkuAndType search it.
     */
    private final List<MediaItem> backup = Collections.synchronizedList(new ArrayList<>());
    /**
     * Field initializers run in order, so removedFlags is created with 5 entries; assigning
     * slotCount later does not resize the array.
     */
    int slotCount = 5;
    private final boolean[] removedFlags = new boolean[slotCount];
    private PhotoCollageView.LayoutType listener;
    private Tag tag;
    private Post post;
    private List<ShareManager.ShareChannel> sections = new ArrayList<>();
    /**
     * Entry i of each slot list belongs to slot i; setSkus adds one placeholder per item to each
     * of these lists except cachedUris.
     */
    private final List<Uri> images = new ArrayList<>();
    private final List<Uri> thumbnails = new ArrayList<>();
    private final List<Uri> previews = new ArrayList<>();
    /**
     * Left empty by setSkus; getCachedUris fills it from images when it is empty.
     */
    private final List<Uri> cachedUris = new ArrayList<>();
    private final List<BeautyProcessor.BeautySettings> extraInfos = new ArrayList<>();
    private final List<Resource> resources = new ArrayList<>();
    private final List<Resource> secondaryResources = new ArrayList<>();
    private final List<FilterImageRvItem> filterItems = new ArrayList<>();
    private final List<Integer> indices = new ArrayList<>();

    public static CollageSelection getInstance() {
        if (instance == null) {
            instance = new CollageSelection();
        }

        return instance;
    }

    /**
     * Empties the sku list of every working item; the items themselves stay.
     */
    public void clearItemSelections() {
        for (MediaItem mediaItem : items) {
            mediaItem.getSkus().clear();
        }
    }

    /**
     * Only sets items to selected and never unselects any; items without a sku or sku id are
     * skipped.
     */
    public void markSelectedBySku(Sku sku) {
        for (MediaItem mediaItem : items) {
            if (mediaItem.getSku() != null && mediaItem.getSku().getSkuId() != null &&
                    mediaItem.getSku().getSkuId().equals(sku.getSkuId())) {
                mediaItem.setSelected(true);
            }
        }
    }

    /**
     * Compares each item's sku brand id with the brand id.
     */
    public void markSelectedByBrand(Brand brand) {
        for (MediaItem mediaItem : items) {
            if (mediaItem.getSku() != null && mediaItem.getSku().getBrandId() != null &&
                    mediaItem.getSku().getBrandId().equals(brand.getBrandId())) {
                mediaItem.setSelected(true);
            }
        }
    }

    public List<MediaItem> getItems() {
        return items;
    }

    /**
     * synchronizedList uses the list itself as its lock, so holding its monitor makes the clear
     * and the refill one step for other code that locks the list.
     */
    public void replaceItems(List<MediaItem> newItems) {
        synchronized (items) {
            items.clear();
            items.addAll(newItems);
        }
    }

    public List<MediaItem> getOriginals() {
        return originals;
    }

    /**
     * Items become fresh copies of originals; the slot lists are not touched.
     */
    public void restoreItems() {
        copyItems(originals, items);
    }

    public List<MediaItem> getBackup() {
        return backup;
    }

    /**
     * Begins an edit round: backup starts as a copy of originals and no position is flagged as
     * removed.
     */
    public void backupOriginals() {
        copyItems(originals, backup);
        for (int i = 0; i < slotCount; i++) {
            removedFlags[i] = false;
        }
    }

    /**
     * Undoes an edit round by copying backup into originals and dropping all removal flags.
     */
    public void restoreOriginals() {
        copyItems(backup, originals);
        for (int i = 0; i < slotCount; i++) {
            removedFlags[i] = false;
        }
    }

    /**
     * Positions at or above the array length (5) are ignored.
     */
    public void setRemoved(int index, boolean removed) {
        if (index < removedFlags.length) {
            removedFlags[index] = removed;
        }
    }

    /**
     * Builds a new MediaItem per entry from the same fields. destination is cleared first, so
     * passing the same list as both arguments leaves it empty.
     */
    public void copyItems(List<MediaItem> source, List<MediaItem> destination) {
        destination.clear();

        for (MediaItem mediaItem : source) {
            destination.add(MediaItem.create(
                    mediaItem.getSku(),
                    mediaItem.getSource(),
                    mediaItem.getUri(),
                    mediaItem.getDisplayUri(),
                    mediaItem.getSkus()));
        }
    }

    // Rebuilds the working items from the backup, keeping the edits of items still present in the originals.
    public void syncCollections() {
        List<MediaItem> newItemList;

        List<Uri> newImages = new ArrayList<>();
        List<Uri> newThumbnails = new ArrayList<>();
        List<Uri> newPreviews = new ArrayList<>();
        List<FilterImageRvItem> newFilterItems = new ArrayList<>();
        List<Integer> newIndices = new ArrayList<>();
        List<Uri> newCachedUris = new ArrayList<>();
        List<BeautyProcessor.BeautySettings> newExtraInfos = new ArrayList<>();
        List<Resource> newResources = new ArrayList<>();
        List<Resource> newSecondaryResources = new ArrayList<>();

        // With nothing to match against, every backup entry becomes a new slot with blank data;
        // newItemList points at backup itself, but copyItems later makes copies of it.
        if (originals.size() == 0) {
            newItemList = backup;

            clearUriLists();
            clearExtraLists();

            for (int i = 0; i < backup.size(); i++) {
                newImages.add(null);
                newThumbnails.add(null);
                newPreviews.add(null);
                newCachedUris.add(null);
                newExtraInfos.add(new BeautyProcessor.BeautySettings());
                newResources.add(null);
                newSecondaryResources.add(null);
                newFilterItems.add(new FilterImageRvItem());
                newIndices.add(-1);
            }
        } else {

            newItemList = new ArrayList<>();

            // For each backup entry, originals are checked in order, and the first one with the
            // same resolved URI or the same sku code gives the match position.
            for (int i = 0; i < backup.size(); ++i) {
                MediaItem b = backup.get(i);

                int index = -1;
                for (int j = 0; j < originals.size(); ++j) {
                    MediaItem o = originals.get(j);

                    if (o.resolveUri(true) != null &&b.resolveUri(true) !=null && o.resolveUri(true).equals(b.resolveUri(true))) {
                        index = j;
                        break;
                    }

                    if (o.getSku() != null && b.getSku() != null && o.getSku().getSkuCode().equals(b.getSku().getSkuCode()) ) {
                        index = j;
                        break;
                    }
                }

                // A match that is not flagged as removed keeps the edited working item and its
                // slot data at that position; a flagged or unmatched entry falls through to a
                // fresh slot.
                if (index != -1 && index < removedFlags.length && (!removedFlags[index])) {
                    // A match at or beyond the end of items adds nothing at all for this backup
                    // entry.
                    if (index < items.size()) {

                        newItemList.add(MediaItem.create(items.get(index).getSku(),
                                items.get(index).getSource(),
                                items.get(index).getUri(),
                                items.get(index).getDisplayUri(),
                                items.get(index).getSkus()));

                        // Each slot list contributes only when it has an entry at index, so the
                        // lists stay aligned with items only if they were aligned before.
                        if (index < this.images.size()) {
                            newImages.add(this.images.get(index));
                        }

                        if (index < cachedUris.size()) {
                            newCachedUris.add(this.cachedUris.get(index));
                        } else {
                            // With no cached URI at that position, the slot's image URI is used,
                            // or null when there is none.
                            newCachedUris.add(index < images.size() ? images.get(index) : null);
                        }

                        if (index < thumbnails.size()) {
                            newThumbnails.add(this.thumbnails.get(index));
                        }

                        if (index < previews.size()) {
                            newPreviews.add(this.previews.get(index));
                        }

                        if (index < filterItems.size()) {
                            newFilterItems.add(this.filterItems.get(index));
                        }

                        if (index < indices.size()) {
                            newIndices.add(this.indices.get(index));
                        }

                        if (index < extraInfos.size()) {
                            newExtraInfos.add(this.extraInfos.get(index));
                        }

                        if (index < resources.size()) {
                            newResources.add(this.resources.get(index));
                        }

                        if (index < secondaryResources.size()) {
                            newSecondaryResources.add(this.secondaryResources.get(index));
                        }
                    }
                } else {

                    // New slot: a copy of the backup item with null URIs, a fresh beauty settings
                    // object and filter item, and index -1.
                    newItemList.add(MediaItem.create(backup.get(i).getSku(),
                            backup.get(i).getSource(),
                            b.getUri(),
                            backup.get(i).getDisplayUri(),
                            backup.get(i).getSkus()));

                    newImages.add(null);
                    newThumbnails.add(null);
                    newPreviews.add(null);
                    newCachedUris.add(null);
                    newFilterItems.add(new FilterImageRvItem());
                    newIndices.add(-1);
                    newExtraInfos.add(new BeautyProcessor.BeautySettings());
                    newResources.add(null);
                    newSecondaryResources.add(null);
                }
            }
        }

        // Example: originals [A,B,C] with B marked removed and backup [A,C,D] give items [edited
        // A, edited C, new D]. Slot data comes from old positions 0 and 2 plus one blank slot, and
        // originals becomes [A,C,D]. The removed flags are then reset.
        copyItems(newItemList, items);
        // originals now mirrors backup, so the next edit round compares against the result of this
        // one.
        copyItems(backup, originals);
        for (int i = 0; i < slotCount; i++) {
            removedFlags[i] = false;
        }
        // Contents are copied into the existing final lists, so lists already returned by the
        // getters see the new data.
        copyUris(newImages, this.images);
        copyUris(newThumbnails, this.thumbnails);
        copyUris(newPreviews, this.previews);
        copyUris(newCachedUris, this.cachedUris);
        copyFilterItems(newFilterItems, this.filterItems);
        copyIndices(newIndices, this.indices);
        copyExtraInfos(newExtraInfos, this.extraInfos);
        copyResources(newResources, this.resources);
        copyResources(newSecondaryResources, this.secondaryResources);

    }

    /**
     * Returns the first backup position that has no match in originals by URI or sku code. For
     * example, originals [A,B] and backup [A,C,B] give 1. It returns 0 both when no entry differs
     * (or backup is empty) and when entry 0 differs.
     */
    public int indexOfFirstDiff() {
        for (int i = 0; i < backup.size(); ++i) {
            boolean found = false;
            MediaItem b = backup.get(i);

            for (MediaItem o : originals) {
                MediaItem uO = o;
                MediaItem uB = b;
                if ((uB.resolveUri(true) != null && uO.resolveUri(true) != null && uB.resolveUri(true).equals(uO.resolveUri(true)))
                        || (uB.getSku() != null && uO.getSku() != null && uB.getSku().getSkuCode().equals(uO.getSku().getSkuCode()))) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                return i;
            }
        }

        return 0;
    }

    public PhotoCollageView.LayoutType getListener() {
        return listener;
    }

    public void setListener(PhotoCollageView.LayoutType listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void clearOriginals() {
        originals.clear();
    }

    public void clearBackup() {
        backup.clear();
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    /**
     * removedFlags are not cleared here. File deletion under the post
     * directory runs asynchronously.
     */
    public void resetAll() {
        clearItems();
        setTag(null);
        setListener(null);
        clearOriginals();
        clearBackup();
        clearUriLists();
        clearExtraLists();
        clearPost();
        cleanCacheAsync();
        clearSections();
    }

    /**
     * The post directory is deleted from onNext, on an io thread. The other
     * callbacks are empty, so a failure is never reported.
     */
    private void cleanCacheAsync() {
        // Emits one value; subscribeOn and observeOn put both the emission and onNext on io
        // threads, so the caller returns before deletion ends.
        io.reactivex.Observable.just(Integer.valueOf(1))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer o) {
                        deleteRecursively(PhotoUtil.getPostDir());
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void clearSections() {
        sections.clear();
    }

    /**
     * Deletes files at every depth but leaves the directories themselves in place; a null path, a
     * missing path or a plain file does nothing.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
        }
    }

    /**
     * Flags only the first original whose resolved URI equals uri; a null uri flags nothing, and
     * syncCollections uses the flag.
     */
    public void markRemovedByUri(Uri uri) {
        for (int i = 0; i < originals.size(); ++i) {
            Uri uData = originals.get(i).resolveUri(true);
            if (uData != null && uri != null && uData.equals(uri)) {
                setRemoved(i, true);
                return;
            }
        }
    }

    /**
     * Same as the URI case but matches by sku code; a null sku flags nothing.
     */
    public void markRemovedBySku(Sku sku) {
        for (int i = 0; i < originals.size(); ++i) {
            MediaItem mediaItem = originals.get(i);
            if (mediaItem.getSku() != null && sku != null && mediaItem.getSku().getSkuCode().equals(sku.getSkuCode())) {
                setRemoved(i, true);
                return;
            }
        }
    }

    /**
     * Returns a position in backup, or -1; a null uri never matches, because equals(null) is
     * false.
     */
    public int indexOfUri(Uri uri) {
        for (int i = 0; i < backup.size(); ++i) {
            MediaItem mediaItem = backup.get(i);
            Uri uData = mediaItem.resolveUri(true);
            if (uData != null && uData.equals(uri)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Both the media source and the sku code must match; the first hit in backup wins.
     */
    public int indexOfSkuAndType(Sku sku, MediaItem.MediaSource type) {
        for (int i = 0; i < backup.size(); ++i) {
            MediaItem mediaItem = backup.get(i);
            if (mediaItem.getSource() == type && mediaItem.getSku() != null && mediaItem.getSku().getSkuCode().equals(sku.getSkuCode())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Replaces the whole state. For example, skus [s1,s2] yield two originals, each carrying
     * [s1,s2] in its sku list, one placeholder per slot list, and items copied from originals;
     * backup stays empty after resetAll.
     */
    public void setSkus(List<Sku> skus) {
        resetAll();
        if (skus != null) {
            for (Sku sku : skus) {
                MediaItem mediaItem = new MediaItem(null, sku, MediaItem.MediaSource.CATEGORY, null);
                mediaItem.getSkus().addAll(skus);

                originals.add(mediaItem);
                images.add(null);
                thumbnails.add(null);
                previews.add(null);
                extraInfos.add(new BeautyProcessor.BeautySettings());
                resources.add(null);
                secondaryResources.add(null);
                filterItems.add(new FilterImageRvItem());
                indices.add(-1);
            }
        }

        // Makes items copies of the originals just built.
        getInstance().restoreItems();
    }

    public List<Uri> getImages() {
        return images;
    }

    /**
     * Reads display URIs from originals, not from the working items.
     */
    public List<Uri> getItemUris() {
        List<Uri> uris = new ArrayList<>();
        for (MediaItem mediaItem : originals) {
            uris.add(mediaItem.getDisplayUri());
        }

        return uris;
    }

    public List<Uri> getThumbnails() {
        return thumbnails;
    }

    public List<Uri> getPreviews() {
        return previews;
    }

    public List<FilterImageRvItem> getFilterItems() {
        return filterItems;
    }

    public List<Integer> getIndices() {
        return indices;
    }

    public List<BeautyProcessor.BeautySettings> getExtraInfos() {
        return extraInfos;
    }

    public List<Resource> getResources() {
        return resources;
    }

    private void copyUris(List<Uri> source, List<Uri> destination) {
        destination.clear();
        for (Uri mediaItem : source) {
            destination.add(mediaItem);
        }
    }

    private void copyFilterItems(List<FilterImageRvItem> source, List<FilterImageRvItem> destination) {
        destination.clear();
        for (FilterImageRvItem mediaItem : source) {
            destination.add(mediaItem);
        }
    }

    private void copyIndices(List<Integer> source, List<Integer> destination) {
        destination.clear();
        for (Integer mediaItem : source) {
            destination.add(mediaItem);
        }
    }

    private void copyExtraInfos(List<BeautyProcessor.BeautySettings> source, List<BeautyProcessor.BeautySettings> destination) {
        destination.clear();
        for (BeautyProcessor.BeautySettings mediaItem : source) {
            destination.add(mediaItem);
        }
    }

    private void copyResources(List<Resource> source, List<Resource> destination) {
        destination.clear();
        for (Resource mediaItem : source) {
            destination.add(mediaItem);
        }
    }

    /**
     * Together with clearExtraLists, this empties all nine slot lists; either one alone leaves the
     * other group as it was.
     */
    public void clearUriLists() {
        images.clear();
        thumbnails.clear();
        previews.clear();
        cachedUris.clear();
    }

    public List<ShareManager.ShareChannel> getSections() {
        return sections;
    }

    public void clearExtraLists() {
        extraInfos.clear();
        resources.clear();
        secondaryResources.clear();
        filterItems.clear();
        indices.clear();
    }

    /**
     * When the list is empty, this first fills it from images, so the first call after a reset
     * returns the image URIs; the live list is returned.
     */
    public List<Uri> getCachedUris() {
        if (cachedUris == null || cachedUris.size() <= 0) {
            cachedUris.addAll(images);
        }

        return cachedUris;
    }

    public List<Resource> getSecondaryResources() {
        return secondaryResources;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void clearPost() {
        this.post = null;
    }
}
