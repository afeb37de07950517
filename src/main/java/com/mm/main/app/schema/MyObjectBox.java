/*
 * Defines the app's whole on-device ObjectBox schema and hands it to ObjectBox as a store builder.
 * getModel() writes each entity into a ModelBuilder and serializes the result to bytes: its
 * numeric id and uid, then each property's name, storage type, id, uid and flags. builder() passes
 * those bytes to a new BoxStoreBuilder and then registers the entity-info singleton of each of the
 * 49 entities, in the same order getModel() defines them. ObjectBox matches these ids and uids
 * against an existing database file when it opens it, so they have to stay stable. Nothing is
 * cached, so every builder() call serializes the model again.
 */
package com.mm.main.app.schema;

import com.mm.main.app.schema.IM.UserMessages.ChatFilter_;
import com.mm.main.app.schema.request.PostLike_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Holds no fields or instance state. Both methods are static, so the class serves only as a home
 * for the schema and its registration.
 */
public class MyObjectBox {
    /**
     * Returns the builder without opening a store. The store only exists once a caller invokes
     * build() on the returned object, which lets the caller add its own settings first.
     */
    public static BoxStoreBuilder builder() {
        // getModel() runs on every call, so each builder gets its own freshly serialized model
        // array rather than one shared between builders.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each entity(...) call passes ObjectBox the static info object of one entity class, and
        // that is how the Java class is paired with the entity of the same name in the model
        // bytes. The 49 calls list the entities in exactly the order of the blocks in getModel(),
        // Post first and Color last. An entity added to the model also needs a line here, or the
        // store built from this builder does not know its class.
        builder.entity(Post_.__INSTANCE);
        builder.entity(Badge_.__INSTANCE);
        builder.entity(OrderShare_.__INSTANCE);
        builder.entity(Order_.__INSTANCE);
        builder.entity(ReadSocialNotification_.__INSTANCE);
        builder.entity(UserRole_.__INSTANCE);
        builder.entity(OrderItem_.__INSTANCE);
        builder.entity(MerchantImage_.__INSTANCE);
        builder.entity(Track_.__INSTANCE);
        builder.entity(ParentOrder_.__INSTANCE);
        builder.entity(Sku_.__INSTANCE);
        builder.entity(CategoryList_.__INSTANCE);
        builder.entity(Tag_.__INSTANCE);
        builder.entity(Conv_.__INSTANCE);
        builder.entity(Msg_.__INSTANCE);
        builder.entity(OrderCancel_.__INSTANCE);
        builder.entity(CategoryPathList_.__INSTANCE);
        builder.entity(OrderShipment_.__INSTANCE);
        builder.entity(Category_.__INSTANCE);
        builder.entity(HashTag_.__INSTANCE);
        // User_ sits between HashTag_ and BrandUnionMerchant_ here, just as the User block sits
        // between the HashTag and BrandUnionMerchant blocks in getModel(). Keeping both lists in
        // one order makes it easy to check one against the other when either is edited.
        builder.entity(User_.__INSTANCE);
        builder.entity(BrandUnionMerchant_.__INSTANCE);
        builder.entity(ContentPage_.__INSTANCE);
        builder.entity(OrderReturnItem_.__INSTANCE);
        builder.entity(OrderDispute_.__INSTANCE);
        builder.entity(SocialNotification_.__INSTANCE);
        builder.entity(OrderShipmentItem_.__INSTANCE);
        builder.entity(OrderReturn_.__INSTANCE);
        builder.entity(CategoryPriorityList_.__INSTANCE);
        builder.entity(CategoryPath_.__INSTANCE);
        builder.entity(OrderCancelItem_.__INSTANCE);
        builder.entity(Coupon_.__INSTANCE);
        builder.entity(OrderReturnHistoryItem_.__INSTANCE);
        builder.entity(OrderTransaction_.__INSTANCE);
        builder.entity(Style_.__INSTANCE);
        builder.entity(ImageData_.__INSTANCE);
        builder.entity(InventoryLocation_.__INSTANCE);
        builder.entity(BrandImage_.__INSTANCE);
        builder.entity(Comment_.__INSTANCE);
        builder.entity(ProductColor_.__INSTANCE);
        builder.entity(OrderShareItem_.__INSTANCE);
        builder.entity(Merchant_.__INSTANCE);
        builder.entity(ProductSize_.__INSTANCE);
        // PostLike_ and ChatFilter_ are the only two info classes that come from other packages
        // and need the imports at the top. The other 47 resolve in this package, so an entity
        // placed in yet another package needs its own import like these.
        builder.entity(PostLike_.__INSTANCE);
        builder.entity(ChatFilter_.__INSTANCE);
        builder.entity(OrderDisputeItem_.__INSTANCE);
        builder.entity(Brand_.__INSTANCE);
        builder.entity(UserSocialAccount_.__INSTANCE);
        builder.entity(Color_.__INSTANCE);
        // The builder goes back to the caller still unopened. The registrations above are the only
        // entity setup done here; every other store setting is left to whoever calls build().
        return builder;
    }

    // Serialized entity model; the numbers passed to property() and flags() are ObjectBox property type and flag values.
    private static byte[] getModel() {
        // Builds the model in three phases. First come the three last-id markers, then one block
        // per entity that ends in entityDone(), and finally build(), which turns everything into
        // the byte array handed to BoxStoreBuilder. Each block sets the entity's own id and uid
        // first, then its lastPropertyId and flags, and then lists its properties.
        ModelBuilder modelBuilder = new ModelBuilder();
        // 54 is the highest entity id in use, and this uid is Track's, the entity that holds id
        // 54. Only 49 entities are defined, and ids 39, 42, 44, 45 and 50 appear on none of them.
        // A new entity would take 55 and move this marker with it, so that no number already
        // recorded in an existing database goes to a different entity.
        modelBuilder.lastEntityId(54, 3150804056416444326L);
        // Marks 56 as the last index id. No property below carries the index flag (8): the only
        // flag values used in this model are 1, 2, 4 and 129. So the marker only keeps any future
        // index numbered from 57 up.
        modelBuilder.lastIndexId(56, 5978492286442371777L);
        // No property in the model has the relation type and none declares a relation, so, like
        // the index marker, this only reserves relation id 1; a new relation would start at 2.
        modelBuilder.lastRelationId(1, 1076651950052690069L);

        // Every entity block follows the same steps. entity(name) opens it and id(entityId, uid)
        // fixes its identity. lastPropertyId names the highest property id and flags(1) sets the
        // entity flag. After that comes one property(name, type) call per column, each with its
        // own id(propertyId, uid) and optional flags. ObjectBox matches a stored entity or
        // property by uid. The name can therefore change while the uid, and with it the stored
        // data, stays the same.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Post");
        // Post's lastPropertyId is 32 with the same uid as syncFLag's id(32, ...) at the end of
        // the block, the highest id in use. Ids 2, 5 and 6 appear on no Post property. New
        // properties are numbered above the marker, 33 next, so those lower numbers stay unused.
        entityBuilder.id(29, 8259034816772192236L).lastPropertyId(32, 6156610690985716110L);
        // Entity flag 1 is ObjectBox's USE_NO_ARG_CONSTRUCTOR flag. Every one of the 49 blocks in
        // this model sets it the same way.
        entityBuilder.flags(1);
        // Type 6 is long. Flags 1 (ID) make this the object key; the store refuses NOT_NULL on it. Without the
        // self-assignable bit, a key of 0 on put asks ObjectBox for a new id.
        entityBuilder.property("id", 6).id(1, 7320618532045763538L).flags(1);
        // Type 5 is a 32-bit int. Flag 4 (NOT_NULL) pairs with a primitive int field, so PostId
        // always holds a number, 0 if never assigned. Flag 2 (NON_PRIMITIVE_TYPE) on MerchantId
        // below marks a boxed Integer, whose column can hold null instead.
        entityBuilder.property("PostId", 5).id(3, 457871131860821476L).flags(4);
        // MerchantId and the other flag-2 ints here (IsMerchantIdentity, StatusId) may be null. A
        // query that asks for MerchantId equal to 0 does not return rows where it was never set,
        // since those hold null rather than 0.
        entityBuilder.property("MerchantId", 5).id(4, 8746553866042730146L).flags(2);
        entityBuilder.property("IsMerchantIdentity", 5).id(7, 8159638310045947966L).flags(2);
        // Type 9 is a string. No string or date column in this model carries flags, so PostText,
        // PostImage and every similar column may be stored as null.
        entityBuilder.property("PostText", 9).id(8, 119992695151235288L);
        entityBuilder.property("PostImage", 9).id(9, 3234351404757420027L);
        entityBuilder.property("StatusId", 5).id(10, 3832621460157446578L).flags(2);
        // Type 10 is a date, which ObjectBox keeps as milliseconds since the epoch, so
        // LastModified and LastCreated sort and compare in time order. Some other entities, such
        // as Order, store their LastModified and LastCreated as type 9 strings, where ordering is
        // by characters instead.
        entityBuilder.property("LastModified", 10).id(11, 1829395414724627168L);
        entityBuilder.property("LastCreated", 10).id(12, 8276853168013534775L);
        entityBuilder.property("UserKey", 9).id(13, 5535244227761735865L);
        // Type 1 is a boolean. With flag 4, as on IsShowTag, it is a primitive boolean that reads
        // false when unset. With flag 2, as on isExpand and isLocal below, it is a boxed Boolean
        // that may be null.
        entityBuilder.property("IsShowTag", 1).id(14, 6890091163591258513L).flags(4);
        // skuString carries id 28 although it sits between ids 14 and 15. The order of property()
        // calls inside a block is free; only the id and uid tie a column to its stored data.
        entityBuilder.property("skuString", 9).id(28, 1001216342113710171L);
        entityBuilder.property("isExpand", 1).id(15, 49376715877842935L).flags(2);
        entityBuilder.property("isLocal", 1).id(16, 7906949223098261058L).flags(2);
        entityBuilder.property("CorrelationKey", 9).id(17, 6311660690187163657L);
        entityBuilder.property("GroupKey", 9).id(18, 8579200339365492575L);
        // totalCommentPage, LikeCount, CommentCount and Feature are primitive ints. A Post put
        // before these are filled in stores 0 for each, and reading the column cannot tell such a
        // 0 apart from a real count of 0.
        entityBuilder.property("totalCommentPage", 5).id(19, 4619048397716568977L).flags(4);
        entityBuilder.property("LikeCount", 5).id(20, 4022915376815256271L).flags(4);
        entityBuilder.property("CommentCount", 5).id(21, 3960977363891445003L).flags(4);
        entityBuilder.property("Feature", 5).id(29, 7870240204463725622L).flags(4);
        // isNewsfeed, isCuratorfeed and isProfilefeed are three separate primitive booleans. One
        // Post row can carry any combination of them, since the model puts no rule across columns.
        entityBuilder.property("isNewsfeed", 1).id(25, 1105682389815317639L).flags(4);
        entityBuilder.property("isCuratorfeed", 1).id(26, 8525147866808507362L).flags(4);
        entityBuilder.property("isProfilefeed", 1).id(27, 1540423265400105571L).flags(4);
        entityBuilder.property("userKeyReferrer", 9).id(22, 3046562409004269105L);
        // IsSelfLiked is a primitive int, while isLiked further down is a primitive boolean. Both
        // read back as 0 or false when never set, and they are stored in different types.
        entityBuilder.property("IsSelfLiked", 5).id(31, 8835148460598522143L).flags(4);
        entityBuilder.property("impressionKey", 9).id(23, 1047661686589839039L);
        entityBuilder.property("isMulti", 1).id(30, 7352604311729742371L).flags(4);
        entityBuilder.property("isLiked", 1).id(24, 8249519455086886534L).flags(4);
        // Type 6 is a 64-bit long. syncFLag holds the entity's highest property id, 32, which is
        // why the block's lastPropertyId repeats its number and uid exactly.
        entityBuilder.property("syncFLag", 6).id(32, 6156610690985716110L).flags(4);
        // entityDone() closes the Post block and returns to the model builder. The next
        // entity(...) call comes only after it, and each of the 49 blocks in this method ends the
        // same way before build() runs.
        entityBuilder.entityDone();

        // Badge uses every property id from 1 to 7, so its lastPropertyId of 7 points at
        // BadgeName, the last line. BadgeId and BadgeCultureId are boxed ints (flag 2), so a Badge
        // put without them stores null there rather than 0.
        ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("Badge");
        entityBuilder2.id(51, 7463260884090316416L).lastPropertyId(7, 8010902580732755684L);
        entityBuilder2.flags(1);
        entityBuilder2.property("id", 6).id(1, 8628317489488954938L).flags(1);
        entityBuilder2.property("BadgeId", 5).id(2, 2394534918431827334L).flags(2);
        entityBuilder2.property("BadgeNameInvariant", 9).id(3, 194113574054458226L);
        entityBuilder2.property("BadgeCode", 9).id(4, 5606591957858632375L);
        entityBuilder2.property("BadgeCultureId", 5).id(5, 5853102176654228675L).flags(2);
        entityBuilder2.property("CultureCode", 9).id(6, 5201289861852484139L);
        entityBuilder2.property("BadgeName", 9).id(7, 8010902580732755684L);
        entityBuilder2.entityDone();

        // OrderShare uses property ids 1 and 3 to 7; id 2 appears on none of its properties, and
        // lastPropertyId 7 matches orderShipmentKey. Type 8 on Price is a double held in boxed
        // form (flag 2), so an unset price is stored as null rather than 0.0.
        ModelBuilder.EntityBuilder entityBuilder3 = modelBuilder.entity("OrderShare");
        entityBuilder3.id(23, 4776938192378657066L).lastPropertyId(7, 525578365652759448L);
        entityBuilder3.flags(1);
        entityBuilder3.property("id", 6).id(1, 4112531505868363535L).flags(1);
        entityBuilder3.property("OrderNumber", 9).id(3, 4915719920270075250L);
        entityBuilder3.property("OrderReferenceNumber", 9).id(4, 6792550250503118099L);
        entityBuilder3.property("Price", 8).id(5, 2917462582808051708L).flags(2);
        entityBuilder3.property("OrderType", 5).id(6, 4796783481284552715L).flags(2);
        entityBuilder3.property("orderShipmentKey", 9).id(7, 525578365652759448L);
        entityBuilder3.entityDone();

        // Order is one of the wider entities, with 50 properties using id 1 and ids 3 through 51.
        // CouponName has id 51 but is listed before parentPosition (id 50), which shows the marker
        // follows the highest id, not the last line of the block.
        ModelBuilder.EntityBuilder entityBuilder4 = modelBuilder.entity("Order");
        entityBuilder4.id(14, 6789564858721320502L).lastPropertyId(51, 5199609215621047338L);
        entityBuilder4.flags(1);
        entityBuilder4.property("id", 6).id(1, 829777257891455044L).flags(1);
        entityBuilder4.property("ParentOrderKey", 9).id(3, 7475619861818831683L);
        entityBuilder4.property("OrderKey", 9).id(4, 5947075640128941905L);
        entityBuilder4.property("MerchantId", 5).id(5, 3886340886830977588L).flags(2);
        entityBuilder4.property("OrderStatusId", 5).id(6, 7896479311574857155L).flags(2);
        entityBuilder4.property("OrderStatusCode", 9).id(7, 2326453705304260638L);
        // The money columns in Order are type 8 doubles in boxed form, so each may be null and
        // carries binary floating-point rounding. These are SubTotal, GrandTotal, ShippingTotal,
        // OrderDiscount and the coupon and charge amounts. For example, 0.1 added to 0.2 is stored
        // and read back as 0.30000000000000004, not 0.3.
        entityBuilder4.property("SubTotal", 8).id(8, 1930147552187406841L).flags(2);
        entityBuilder4.property("GrandTotal", 8).id(9, 3696487332488608339L).flags(2);
        entityBuilder4.property("IsTaxInvoiceRequested", 5).id(10, 6924675364986150885L).flags(2);
        entityBuilder4.property("TaxInvoiceName", 9).id(11, 3471374449044893873L);
        entityBuilder4.property("TaxInvoiceNumber", 9).id(12, 3755412123931331307L);
        entityBuilder4.property("RecipientName", 9).id(13, 971723294058347505L);
        entityBuilder4.property("PhoneCode", 9).id(14, 5365942361245337300L);
        entityBuilder4.property("PhoneNumber", 9).id(15, 9201357167126846875L);
        entityBuilder4.property("GeoCountryId", 5).id(16, 4195450248443076814L).flags(2);
        entityBuilder4.property("GeoProvinceId", 5).id(17, 1436577663322847860L).flags(2);
        entityBuilder4.property("GeoCityId", 5).id(18, 4395418458522411419L).flags(2);
        entityBuilder4.property("Country", 9).id(19, 185310956678152066L);
        entityBuilder4.property("Province", 9).id(20, 893096599401805855L);
        entityBuilder4.property("City", 9).id(21, 6684098927085022850L);
        entityBuilder4.property("District", 9).id(22, 5331401333824017334L);
        entityBuilder4.property("PostalCode", 9).id(23, 5437323598831894007L);
        entityBuilder4.property("Address", 9).id(24, 1168378171112110459L);
        entityBuilder4.property("CultureCode", 9).id(25, 255499765516099693L);
        // Order keeps LastModified, LastCreated, LastConfirmed, LastShipped and LastReceived as
        // type 9 strings, unlike Post's type 10 dates. A range query on these columns compares
        // characters, which matches time order only when every value uses the same fixed-width
        // format.
        entityBuilder4.property("LastModified", 9).id(26, 8325396932039321414L);
        entityBuilder4.property("LastCreated", 9).id(27, 7753031712273476250L);
        entityBuilder4.property("SmallLogoImage", 9).id(28, 3100551861525585020L);
        entityBuilder4.property("LargeLogoImage", 9).id(29, 6063223027051565919L);
        entityBuilder4.property("HeaderLogoImage", 9).id(30, 6224566034661953307L);
        entityBuilder4.property("MerchantName", 9).id(31, 641784333362537846L);
        entityBuilder4.property("UserKey", 9).id(32, 2706271993228908906L);
        entityBuilder4.property("IsUserIdentificationExists", 5).id(33, 1908033094866937991L).flags(2);
        // IsCOD and the payment flag after it are boxed Booleans (type 1, flag 2) and can be null.
        // isRequestSubmitted is a primitive boolean (flag 4) that stays false until set.
        entityBuilder4.property("IsCOD", 1).id(34, 8592210763742765173L).flags(2);
        entityBuilder4.property("IsAliPay", 1).id(35, 4383892947835226980L).flags(2);
        entityBuilder4.property("isRequestSubmitted", 1).id(36, 6325914377246180697L).flags(4);
        entityBuilder4.property("ShippingTotal", 8).id(37, 4934540524658151055L).flags(2);
        entityBuilder4.property("Comments", 9).id(38, 7945439039891570802L);
        // entityTypeId, numberofReturnSubmit, numberOfDisputeSubmit and parentPosition are
        // primitive ints (flag 4) that read 0 when never assigned. The boxed Integer ids around
        // them read null instead.
        entityBuilder4.property("entityTypeId", 5).id(39, 616634221303664102L).flags(4);
        entityBuilder4.property("numberofReturnSubmit", 5).id(40, 5191868922552238126L).flags(4);
        entityBuilder4.property("numberOfDisputeSubmit", 5).id(41, 2994005317740298050L).flags(4);
        entityBuilder4.property("IsCrossBorder", 5).id(42, 9135234671470863726L).flags(2);
        entityBuilder4.property("LastConfirmed", 9).id(43, 7105476807883731354L);
        entityBuilder4.property("LastShipped", 9).id(44, 2961397403622358436L);
        entityBuilder4.property("LastReceived", 9).id(45, 1153626363769665105L);
        entityBuilder4.property("OrderDiscount", 8).id(46, 6771450593635484271L).flags(2);
        entityBuilder4.property("CouponAmount", 8).id(47, 9217689400106235776L).flags(2);
        entityBuilder4.property("AdditionalCharge", 8).id(48, 3306161117486380037L).flags(2);
        entityBuilder4.property("MMCouponAmount", 8).id(49, 6913198574813763211L).flags(2);
        entityBuilder4.property("CouponName", 9).id(51, 5199609215621047338L);
        entityBuilder4.property("parentPosition", 5).id(50, 1057494622550591889L).flags(4);
        entityBuilder4.entityDone();

        // ReadSocialNotification has a key plus three string columns. Its property ids run 1 to 4,
        // and lastPropertyId 4 matches readSocialFollowerIds, the last line.
        ModelBuilder.EntityBuilder entityBuilder5 = modelBuilder.entity("ReadSocialNotification");
        entityBuilder5.id(48, 6910587633119718214L).lastPropertyId(4, 7835875935930861389L);
        entityBuilder5.flags(1);
        // Flags 129 = 128 (ID_SELF_ASSIGNABLE) + 1 (ID). An object put with a
        // nonzero id of the caller's choosing is stored under that id, not refused as unknown.
        entityBuilder5.property("id", 6).id(1, 2126368852990354767L).flags(129);
        // Each of these three columns is one nullable type 9 string. A query can only match the
        // whole text of a column, not separate values held inside that text.
        entityBuilder5.property("readSocialLikeIds", 9).id(2, 2572161326518020617L);
        entityBuilder5.property("readSocialCommentIds", 9).id(3, 4582398778347396284L);
        entityBuilder5.property("readSocialFollowerIds", 9).id(4, 7835875935930861389L);
        entityBuilder5.entityDone();

        // UserRole has a boxed MerchantId (flag 2) and three type 6 columns, userObjectId,
        // merchantObjectId and convId. Those three are primitive longs (flag 4) that hold 0 rather
        // than null when unset. They are plain long columns, not ObjectBox relations, since no
        // property in the model has the relation type.
        ModelBuilder.EntityBuilder entityBuilder6 = modelBuilder.entity("UserRole");
        entityBuilder6.id(36, 8806937027013978117L).lastPropertyId(6, 2418017122976361667L);
        entityBuilder6.flags(1);
        entityBuilder6.property("id", 6).id(1, 1454119387774445160L).flags(1);
        entityBuilder6.property("UserKey", 9).id(2, 2190495014328248755L);
        entityBuilder6.property("MerchantId", 5).id(3, 6193902544089366832L).flags(2);
        entityBuilder6.property("userObjectId", 6).id(4, 125010757020816865L).flags(4);
        entityBuilder6.property("merchantObjectId", 6).id(5, 2689308781858631039L).flags(4);
        entityBuilder6.property("convId", 6).id(6, 2418017122976361667L).flags(4);
        entityBuilder6.entityDone();

        // OrderItem uses every property id from 1 to 38. The two long columns at the end,
        // orderShipmentId and orderId, are primitive (flag 4), so an item saved without them keeps
        // 0 in each.
        ModelBuilder.EntityBuilder entityBuilder7 = modelBuilder.entity("OrderItem");
        entityBuilder7.id(19, 8562565976218639472L).lastPropertyId(38, 5553034047009862625L);
        entityBuilder7.flags(1);
        entityBuilder7.property("id", 6).id(1, 1204850355359239691L).flags(1);
        entityBuilder7.property("MerchantId", 5).id(2, 570592915988706586L).flags(2);
        // The quantity columns from QtyOrdered through QtyReceived are boxed ints (flag 2). Any of
        // them can come back null, so arithmetic such as QtyOrdered minus QtyCancelled has to
        // allow for a null on either side.
        entityBuilder7.property("QtyOrdered", 5).id(3, 2051497274523320986L).flags(2);
        entityBuilder7.property("QtyAssigned", 5).id(4, 2104686115017346984L).flags(2);
        entityBuilder7.property("QtyShipped", 5).id(5, 427711904651993101L).flags(2);
        entityBuilder7.property("QtyCancelled", 5).id(6, 8406624368979495438L).flags(2);
        entityBuilder7.property("SkuId", 5).id(7, 1314240148870357868L).flags(2);
        entityBuilder7.property("SkuCode", 9).id(8, 3066694281940625219L);
        entityBuilder7.property("StyleCode", 9).id(9, 8836535294914548742L);
        entityBuilder7.property("SkuName", 9).id(10, 3075486584143969200L);
        entityBuilder7.property("Barcode", 9).id(11, 5561718773087280163L);
        entityBuilder7.property("BrandId", 5).id(12, 4032450175571112032L).flags(2);
        entityBuilder7.property("SizeId", 5).id(13, 7356392584859160342L).flags(2);
        entityBuilder7.property("SizeName", 9).id(14, 6063741334617832471L);
        entityBuilder7.property("ColorId", 5).id(15, 6305280441578676890L).flags(2);
        entityBuilder7.property("ColorKey", 9).id(16, 688985239551264310L);
        entityBuilder7.property("ColorName", 9).id(17, 4262043046768353103L);
        entityBuilder7.property("ProductImage", 9).id(18, 1690981016344137300L);
        entityBuilder7.property("PriceRetail", 8).id(19, 3027195354803567663L).flags(2);
        entityBuilder7.property("PriceSale", 8).id(20, 5488260881173801580L).flags(2);
        // WeightKg, HeightCm, WidthCm and LengthCm are ints here, while Sku declares the same four
        // names as type 9 strings. Copying a measure between an OrderItem and a Sku therefore
        // needs a conversion in one direction or the other.
        entityBuilder7.property("WeightKg", 5).id(21, 7735793986402840454L).flags(2);
        entityBuilder7.property("HeightCm", 5).id(22, 6648051834321491894L).flags(2);
        entityBuilder7.property("WidthCm", 5).id(23, 8540748329121157494L).flags(2);
        entityBuilder7.property("LengthCm", 5).id(24, 2369761970388947272L).flags(2);
        entityBuilder7.property("UnitPrice", 8).id(25, 4383087659877757705L).flags(2);
        entityBuilder7.property("NetTotal", 8).id(26, 2598757255827216581L).flags(2);
        entityBuilder7.property("GrossTotal", 8).id(27, 7181307064086263995L).flags(2);
        entityBuilder7.property("LastModified", 9).id(28, 8065375608060652100L);
        entityBuilder7.property("LastCreated", 9).id(29, 5252432695230251723L);
        entityBuilder7.property("IsSale", 5).id(30, 6117332299004104168L).flags(4);
        entityBuilder7.property("QtyToShip", 5).id(31, 1521422556492992825L).flags(2);
        entityBuilder7.property("parentPosition", 5).id(32, 2674421107720813052L).flags(4);
        entityBuilder7.property("QtyReturned", 5).id(33, 4041274234259993746L).flags(2);
        entityBuilder7.property("QtyShippedPending", 5).id(34, 2556880741980401235L).flags(2);
        entityBuilder7.property("QtyReturnRequested", 5).id(35, 1383424273699856972L).flags(2);
        entityBuilder7.property("QtyReceived", 5).id(36, 1217749137081803314L).flags(2);
        entityBuilder7.property("orderShipmentId", 6).id(37, 8089210757252024303L).flags(4);
        entityBuilder7.property("orderId", 6).id(38, 5553034047009862625L).flags(4);
        entityBuilder7.entityDone();

        // MerchantImage's key property, id, has property id 8 rather than 1. Id 1 appears on no
        // property, ids 2 to 9 are all in use, and lastPropertyId 9 matches impressionKey.
        ModelBuilder.EntityBuilder entityBuilder8 = modelBuilder.entity("MerchantImage");
        entityBuilder8.id(37, 2302333266707405456L).lastPropertyId(9, 5081611251787209076L);
        entityBuilder8.flags(1);
        entityBuilder8.property("id", 6).id(8, 25586266132920706L).flags(1);
        entityBuilder8.property("MerchantImageId", 5).id(2, 5189162874284720459L).flags(2);
        entityBuilder8.property("ImageTypeCode", 9).id(3, 3396407315872959225L);
        entityBuilder8.property("MerchantImage", 9).id(4, 6884113419317880308L);
        entityBuilder8.property("Link", 9).id(5, 5840534905155896844L);
        entityBuilder8.property("Position", 5).id(6, 7877540362539970527L).flags(2);
        // merchantId is a primitive long (flag 4), distinct from the boxed int MerchantImageId
        // above it. The two differ both in width and in whether null can be stored.
        entityBuilder8.property("merchantId", 6).id(7, 1411445769161165888L).flags(4);
        entityBuilder8.property("impressionKey", 9).id(9, 5081611251787209076L);
        entityBuilder8.entityDone();

        // Track holds the highest entity id, 54, which is why its uid matches the lastEntityId
        // call at the top of this method. Its 56 property ids run from 1 to 56 with none skipped,
        // and lastPropertyId 56 matches VID.
        ModelBuilder.EntityBuilder entityBuilder9 = modelBuilder.entity("Track");
        entityBuilder9.id(54, 3150804056416444326L).lastPropertyId(56, 1285920540537643420L);
        entityBuilder9.flags(1);
        // The key here is objectboxId, not id. Flag 1 sits on this column, and it is a type 6 long
        // like the key of every other entity in the model.
        entityBuilder9.property("objectboxId", 6).id(1, 1280929812733571309L).flags(1);
        // All Track columns except la and lo are type 9 strings with no flags, so any of them may
        // be stored as null.
        entityBuilder9.property("ty", 9).id(2, 4676563364744339735L);
        entityBuilder9.property("sk", 9).id(3, 5535086889345764114L);
        entityBuilder9.property("un", 9).id(4, 8850781553692060527L);
        entityBuilder9.property("uk", 9).id(5, 5576676495231277515L);
        entityBuilder9.property("cc", 9).id(6, 1659985950630615824L);
        entityBuilder9.property("ts", 9).id(7, 5445941453294304378L);
        entityBuilder9.property("dc", 9).id(8, 6855408228465234768L);
        entityBuilder9.property("dt", 9).id(9, 5762224297182535580L);
        entityBuilder9.property("dv", 9).id(10, 2588277934321966074L);
        entityBuilder9.property("db", 9).id(11, 7062802635166108848L);
        entityBuilder9.property("dm", 9).id(12, 7875042299160685045L);
        entityBuilder9.property("dk", 9).id(13, 348814786346020719L);
        entityBuilder9.property("sd", 9).id(14, 2323023712221401570L);
        entityBuilder9.property("sr", 9).id(15, 8247804289329490113L);
        entityBuilder9.property("av", 9).id(16, 1318665290787709222L);
        entityBuilder9.property("ad", 9).id(17, 1029162240417177943L);
        entityBuilder9.property("na", 9).id(18, 1417416246230282680L);
        entityBuilder9.property("nc", 9).id(19, 4616054379887625070L);
        entityBuilder9.property("nt", 9).id(20, 8972798296580691098L);
        entityBuilder9.property("ns", 9).id(21, 688362025067340668L);
        // la and lo are the only non-string Track columns. Both are type 8 doubles in boxed form
        // (flag 2), so each may be null.
        entityBuilder9.property("la", 8).id(22, 8096048637608720836L).flags(2);
        entityBuilder9.property("lo", 8).id(23, 159867024066346094L).flags(2);
        entityBuilder9.property("vk", 9).id(24, 6311700757427612420L);
        entityBuilder9.property("vt", 9).id(25, 3032712418401388600L);
        entityBuilder9.property("vl", 9).id(26, 8351732393247361698L);
        entityBuilder9.property("vr", 9).id(27, 2083852247943865593L);
        entityBuilder9.property("vp", 9).id(28, 7287647737124311075L);
        entityBuilder9.property("vd", 9).id(29, 8457025750658511004L);
        entityBuilder9.property("mc", 9).id(30, 1096107256011230175L);
        entityBuilder9.property("bc", 9).id(31, 3729182123907229515L);
        entityBuilder9.property("at", 9).id(32, 938586882993595932L);
        entityBuilder9.property("ar", 9).id(33, 970477289201504621L);
        entityBuilder9.property("rt", 9).id(34, 6002855386846302563L);
        entityBuilder9.property("rr", 9).id(35, 5554371536989301707L);
        entityBuilder9.property("ik", 9).id(36, 1816482843506834641L);
        entityBuilder9.property("it", 9).id(37, 7165546059308313196L);
        entityBuilder9.property("ir", 9).id(38, 3455829953963025767L);
        entityBuilder9.property("iv", 9).id(39, 6420960759947868448L);
        // This property is named id but is an ordinary type 9 string with property id 40 and no ID
        // flag. Getting or querying a Track by its store key goes through objectboxId instead.
        entityBuilder9.property("id", 9).id(40, 4240759952381762178L);
        entityBuilder9.property("pl", 9).id(41, 4941793181693234383L);
        entityBuilder9.property("pc", 9).id(42, 7769899345998943885L);
        entityBuilder9.property("pi", 9).id(43, 3425574628726164985L);
        entityBuilder9.property("pt", 9).id(44, 3036441403867115969L);
        entityBuilder9.property("pr", 9).id(45, 8050104002069389681L);
        entityBuilder9.property("ak", 9).id(46, 845719000166259806L);
        entityBuilder9.property("st", 9).id(47, 1358039195299620612L);
        entityBuilder9.property("tt", 9).id(48, 8706864766937277447L);
        entityBuilder9.property("tr", 9).id(49, 7270053606031667012L);
        entityBuilder9.property("ck", 9).id(50, 4488080267547671283L);
        entityBuilder9.property("cs", 9).id(51, 7863224521391008274L);
        entityBuilder9.property("cm", 9).id(52, 5666601841445903913L);
        entityBuilder9.property("ca", 9).id(53, 2811018190141139957L);
        entityBuilder9.property("ct", 9).id(54, 53975252732046254L);
        entityBuilder9.property("co", 9).id(55, 2137887743050115367L);
        // VID carries Track's highest property id, 56, and its uid repeats in the block's
        // lastPropertyId call. A new Track property would take 57.
        entityBuilder9.property("VID", 9).id(56, 1285920540537643420L);
        entityBuilder9.entityDone();

        // ParentOrder stores its money columns as primitive doubles (flag 4) that read 0.0 when
        // unset. Order's matching totals are boxed doubles that may be null, so the same kind of
        // column differs between the two.
        ModelBuilder.EntityBuilder entityBuilder10 = modelBuilder.entity("ParentOrder");
        entityBuilder10.id(28, 3519109240702504345L).lastPropertyId(13, 620001605202986738L);
        entityBuilder10.flags(1);
        entityBuilder10.property("id", 6).id(1, 4079313890006220569L).flags(1);
        entityBuilder10.property("ParentOrderKey", 9).id(2, 1907853352339654576L);
        // ParentOrderStatusId is a type 9 string, whereas Order's OrderStatusId is a boxed int.
        // Values from the two entities cannot be compared as numbers in a query.
        entityBuilder10.property("ParentOrderStatusId", 9).id(3, 1545348852046441257L);
        entityBuilder10.property("IsCrossBorder", 5).id(4, 3646398987681356153L).flags(4);
        entityBuilder10.property("IsUserIdentificationExists", 5).id(5, 8248227645525857264L).flags(4);
        entityBuilder10.property("NetTotal", 8).id(6, 2721636675862899408L).flags(4);
        entityBuilder10.property("GrandTotal", 8).id(7, 7823333837507358805L).flags(4);
        // Type 7 is a float, and DomesticTotal is the only float column in the model. A float
        // keeps about seven significant digits, so an amount of 1234567.89 is held as 1234567.875.
        // The double totals around it keep such a value to the cent.
        entityBuilder10.property("DomesticTotal", 7).id(8, 8853266371768912724L).flags(4);
        entityBuilder10.property("CrossBorderTotal", 8).id(9, 7375452116193808485L).flags(4);
        entityBuilder10.property("MMCouponAmount", 8).id(10, 3316668186052510186L).flags(4);
        entityBuilder10.property("ShippingTotal", 8).id(11, 4324989927840260580L).flags(4);
        entityBuilder10.property("LastCreated", 9).id(12, 6788998005655291764L);
        entityBuilder10.property("CouponName", 9).id(13, 620001605202986738L);
        entityBuilder10.entityDone();

        // Sku has 71 properties, the most of any entity here. Its lastPropertyId 72 matches
        // PriceFlashSale, and id 67 appears on no property. Ids 69 to 72 are listed before 63 to
        // 68, another case where position inside the block has no effect.
        ModelBuilder.EntityBuilder entityBuilder11 = modelBuilder.entity("Sku");
        entityBuilder11.id(33, 8204732078651918921L).lastPropertyId(72, 8296541595133363123L);
        entityBuilder11.flags(1);
        entityBuilder11.property("id", 6).id(1, 5196604575746887517L).flags(1);
        // postId and styleId are primitive longs (flag 4) that hold 0 when unset. Other entities
        // here store their links to related objects the same way, as plain numbers with nothing in
        // the model checking that the target exists.
        entityBuilder11.property("postId", 6).id(2, 3352062332971114180L).flags(4);
        entityBuilder11.property("styleId", 6).id(3, 3596501281728193755L).flags(4);
        entityBuilder11.property("SkuId", 5).id(4, 5045759252432918252L).flags(2);
        entityBuilder11.property("StyleCode", 9).id(5, 5333179611288025943L);
        entityBuilder11.property("Upc", 9).id(6, 3973392946222541530L);
        entityBuilder11.property("Bar", 9).id(7, 1438082133994312839L);
        entityBuilder11.property("BrandId", 5).id(8, 7279992618488242355L).flags(2);
        entityBuilder11.property("BadgeId", 5).id(9, 7278909470030062522L).flags(2);
        entityBuilder11.property("SeasonId", 5).id(10, 6482212462739104943L).flags(2);
        entityBuilder11.property("SizeId", 5).id(11, 9180714107859132576L).flags(2);
        entityBuilder11.property("ColorId", 5).id(12, 6231939094705861015L).flags(2);
        entityBuilder11.property("GeoCountryId", 5).id(13, 4926577933304669356L).flags(2);
        entityBuilder11.property("LaunchYear", 5).id(14, 3218482669330515081L).flags(2);
        entityBuilder11.property("ManufacturerName", 9).id(15, 654584252858663990L);
        entityBuilder11.property("PriceRetail", 8).id(16, 7997601064368582470L).flags(2);
        entityBuilder11.property("PriceSale", 8).id(17, 3916755372917331151L).flags(2);
        entityBuilder11.property("SaleFrom", 9).id(18, 8322283220127547497L);
        entityBuilder11.property("SaleTo", 9).id(19, 7721780884131747071L);
        entityBuilder11.property("AvailableFrom", 9).id(20, 1500551293823234982L);
        entityBuilder11.property("AvailableTo", 9).id(21, 6906370194780280245L);
        // The four measures are type 9 strings here but ints in OrderItem. A numeric comparison in
        // a Sku query cannot be made on them.
        entityBuilder11.property("WeightKg", 9).id(22, 2968099290011983501L);
        entityBuilder11.property("HeightCm", 9).id(23, 6698854897248848629L);
        entityBuilder11.property("WidthCm", 9).id(24, 657647500624555033L);
        entityBuilder11.property("LengthCm", 9).id(25, 9194440387652929349L);
        entityBuilder11.property("StatusId", 5).id(26, 8723254306860329195L).flags(2);
        entityBuilder11.property("MerchantId", 5).id(27, 7204566328365097041L).flags(2);
        entityBuilder11.property("ColorKey", 9).id(28, 7460143841497396399L);
        entityBuilder11.property("SkuNameInvariant", 9).id(29, 6693457592022619785L);
        entityBuilder11.property("SkuDescInvariant", 9).id(30, 1667709903280754535L);
        entityBuilder11.property("SkuFeatureInvariant", 9).id(31, 4415285313524795976L);
        entityBuilder11.property("SkuMaterialInvariant", 9).id(32, 8285182906154732727L);
        entityBuilder11.property("SkuColorInvariant", 9).id(33, 5578356776290230343L);
        entityBuilder11.property("LastModified", 9).id(34, 6556007456612355639L);
        entityBuilder11.property("BrandName", 9).id(35, 8220450595943053014L);
        entityBuilder11.property("SizeName", 9).id(36, 5731854264131384651L);
        entityBuilder11.property("ColorName", 9).id(37, 8401587108213569031L);
        entityBuilder11.property("SkuName", 9).id(38, 3018998056983578008L);
        entityBuilder11.property("SkuColor", 9).id(39, 5607975084421534245L);
        entityBuilder11.property("SkuDesc", 9).id(40, 7180439277233218896L);
        entityBuilder11.property("SkuMaterial", 9).id(41, 2640340119983657998L);
        entityBuilder11.property("SkuFeature", 9).id(42, 6299333334289910743L);
        entityBuilder11.property("PrimaryCategoryId", 5).id(43, 2851711123769709641L).flags(2);
        entityBuilder11.property("StatusName", 9).id(44, 2227307554938005305L);
        entityBuilder11.property("IsNew", 5).id(45, 7222568241789934849L).flags(2);
        entityBuilder11.property("IsSale", 5).id(46, 3523029235478518839L).flags(2);
        entityBuilder11.property("IsDefault", 5).id(47, 1574736034437384811L).flags(2);
        // LastCreated is Sku's only type 10 date. SaleFrom, SaleTo, AvailableFrom, AvailableTo,
        // LastModified and the two flash-sale bounds are all type 9 strings.
        entityBuilder11.property("LastCreated", 10).id(48, 9163558475354829609L);
        entityBuilder11.property("QtySafetyThreshold", 5).id(49, 6224255933507526169L).flags(2);
        entityBuilder11.property("ColorCode", 9).id(50, 8736285785965083846L);
        entityBuilder11.property("ColorImage", 9).id(51, 4197420232358575691L);
        entityBuilder11.property("LocationCount", 5).id(52, 7294185533188844391L).flags(2);
        // QtyAts is a type 9 string, not an int like OrderItem's quantity columns. A query cannot
        // test it with a numeric comparison such as greater than zero.
        entityBuilder11.property("QtyAts", 9).id(53, 4458670094184631808L);
        entityBuilder11.property("InventoryStatusId", 5).id(54, 6713705782970741684L).flags(2);
        entityBuilder11.property("PositionX", 5).id(55, 8095097702320157982L).flags(2);
        entityBuilder11.property("PositionY", 5).id(56, 5322394625592503394L).flags(2);
        entityBuilder11.property("Place", 5).id(57, 2338384886701032571L).flags(2);
        entityBuilder11.property("ProductImage", 9).id(58, 374931663942468773L);
        entityBuilder11.property("BrandImage", 9).id(59, 9220539365894564306L);
        // selected is a primitive boolean, and Active and selectedQuantity further down are
        // primitive ints, so all three default to false or 0. Most ints above them are boxed and
        // may be null.
        entityBuilder11.property("selected", 1).id(60, 1092967931255104789L).flags(4);
        entityBuilder11.property("Active", 5).id(61, 6762394224035088734L).flags(4);
        entityBuilder11.property("SkuCode", 9).id(62, 2140213473171614602L);
        entityBuilder11.property("IsFlashSaleExists", 5).id(69, 3670074522813830297L).flags(2);
        entityBuilder11.property("FlashSaleFrom", 9).id(70, 1991781745841566960L);
        entityBuilder11.property("FlashSaleTo", 9).id(71, 7198301768977430952L);
        entityBuilder11.property("PriceFlashSale", 8).id(72, 8296541595133363123L).flags(2);
        entityBuilder11.property("createPostPhotoFrameId", 9).id(63, 726247428087263992L);
        entityBuilder11.property("createPostFramePosition", 5).id(64, 1852408256556617554L).flags(4);
        entityBuilder11.property("userKeyReferrer", 9).id(65, 7584979733148599000L);
        entityBuilder11.property("ImpressionKey", 9).id(66, 7480376434321685374L);
        entityBuilder11.property("selectedQuantity", 5).id(68, 7380084291008390247L).flags(4);
        entityBuilder11.entityDone();

        // CategoryList has just three properties with ids 1 to 3: a key, a boxed Priority, and a
        // primitive long styleId that is 0 when no style was set.
        ModelBuilder.EntityBuilder entityBuilder12 = modelBuilder.entity("CategoryList");
        entityBuilder12.id(3, 6757457673944237006L).lastPropertyId(3, 5277179540811768952L);
        entityBuilder12.flags(1);
        entityBuilder12.property("id", 6).id(1, 3249854156646489769L).flags(1);
        entityBuilder12.property("Priority", 5).id(2, 6621968817135645879L).flags(2);
        entityBuilder12.property("styleId", 6).id(3, 5277179540811768952L).flags(4);
        entityBuilder12.entityDone();

        // Tag's property ids start at 9. The key has property id 9, and ids 1 to 8 and 17 to 19
        // belong to none of its properties. lastPropertyId 23 matches impressionKey, which is
        // listed before ids 21 and 22.
        ModelBuilder.EntityBuilder entityBuilder13 = modelBuilder.entity("Tag");
        entityBuilder13.id(47, 8002966768540439441L).lastPropertyId(23, 7071686460549530255L);
        entityBuilder13.flags(1);
        entityBuilder13.property("id", 6).id(9, 4238725468289109098L).flags(1);
        // FeaturedTagId and Priority are primitive longs (type 6, flag 4). They sort numerically
        // and hold 0 when unset, unlike the ints used for Priority in CategoryList and Category.
        entityBuilder13.property("FeaturedTagId", 6).id(10, 6324997912533472199L).flags(4);
        entityBuilder13.property("FeaturedTagTypeCode", 9).id(11, 3100670233360867036L);
        entityBuilder13.property("Tag", 9).id(12, 4181122864656730527L);
        entityBuilder13.property("TagImage", 9).id(13, 6009117943345694740L);
        entityBuilder13.property("BadgeCode", 9).id(14, 9141895229409898608L);
        entityBuilder13.property("Priority", 6).id(15, 4111426620264701437L).flags(4);
        entityBuilder13.property("LastCreated", 10).id(16, 7113460255227783618L);
        // LastCreated and LastCreatedByUser are both type 10 dates, each nullable, so either can
        // be missing while the other is present.
        entityBuilder13.property("LastCreatedByUser", 10).id(20, 5302311613330952672L);
        entityBuilder13.property("impressionKey", 9).id(23, 7071686460549530255L);
        entityBuilder13.property("isHistory", 1).id(21, 4871663540144336055L).flags(4);
        entityBuilder13.property("isFeatured", 1).id(22, 429390715668544264L).flags(4);
        entityBuilder13.entityDone();

        // Conv fills property ids 1 to 16 with none skipped. The marker 16 points at Queue even
        // though ConvName, with id 12, is the block's last line.
        ModelBuilder.EntityBuilder entityBuilder14 = modelBuilder.entity("Conv");
        entityBuilder14.id(8, 4850610732270071151L).lastPropertyId(16, 8043322591941248972L);
        entityBuilder14.flags(1);
        entityBuilder14.property("id", 6).id(1, 1281592751656589642L).flags(1);
        // MMObjectId, myMMObjectId, myMsgLastId, myUserRoleId, meId and myMerchantObjectId are six
        // primitive long columns (flag 4). Each stores another object's id as a plain number, 0
        // for none, and nothing in the model checks that the referenced object exists.
        entityBuilder14.property("MMObjectId", 6).id(2, 1239951912091883177L).flags(4);
        entityBuilder14.property("myMMObjectId", 6).id(3, 1910255662250154675L).flags(4);
        entityBuilder14.property("myMsgLastId", 6).id(4, 5877489559618639833L).flags(4);
        entityBuilder14.property("myUserRoleId", 6).id(5, 3197201419739891147L).flags(4);
        entityBuilder14.property("meId", 6).id(6, 1684598164306102048L).flags(4);
        entityBuilder14.property("myMerchantObjectId", 6).id(7, 1396108620944492960L).flags(4);
        // convType, Status, State and Queue are boxed ints (flag 2) and may be null. A query for
        // Status equal to 0 does not match rows where Status holds null.
        entityBuilder14.property("convType", 5).id(13, 3245961489732526828L).flags(2);
        entityBuilder14.property("ConvKey", 9).id(8, 5025979650948188526L);
        entityBuilder14.property("MsgNotReadCount", 5).id(9, 1564499089528366083L).flags(2);
        entityBuilder14.property("MerchantId", 5).id(10, 7743185277811370419L).flags(2);
        entityBuilder14.property("SenderMerchantId", 5).id(11, 6327839260841428706L).flags(2);
        entityBuilder14.property("Status", 5).id(14, 3731924991995037475L).flags(2);
        entityBuilder14.property("State", 5).id(15, 7994472017071844529L).flags(2);
        entityBuilder14.property("Queue", 5).id(16, 8043322591941248972L).flags(2);
        entityBuilder14.property("ConvName", 9).id(12, 2126450455054478500L);
        entityBuilder14.entityDone();

        // Msg has 44 properties using ids 1 to 45 except 29. shareBrandId holds the highest id,
        // 45, and matches lastPropertyId even though it sits in the middle of the block.
        ModelBuilder.EntityBuilder entityBuilder15 = modelBuilder.entity("Msg");
        entityBuilder15.id(13, 7466153119457401431L).lastPropertyId(45, 1304820199421359559L);
        entityBuilder15.flags(1);
        entityBuilder15.property("id", 6).id(1, 4396587704922538917L).flags(1);
        // userShareId, merchantShareId and productShareId are primitive longs (flag 4) that hold 0
        // when unset, never null.
        entityBuilder15.property("userShareId", 6).id(2, 605786566408387186L).flags(4);
        entityBuilder15.property("merchantShareId", 6).id(3, 6441536381929967819L).flags(4);
        entityBuilder15.property("productShareId", 6).id(4, 6144919287357140626L).flags(4);
        entityBuilder15.property("MsgKey", 9).id(5, 4287405010427776730L);
        entityBuilder15.property("DataType", 5).id(39, 5076196051387049272L).flags(2);
        entityBuilder15.property("Data", 9).id(6, 216362029973823098L);
        entityBuilder15.property("SenderUserKey", 9).id(7, 1658633265010402199L);
        entityBuilder15.property("ConvKey", 9).id(8, 1158013969283340870L);
        entityBuilder15.property("chatTime", 9).id(9, 6490062038346530477L);
        entityBuilder15.property("msgType", 5).id(38, 2583369152663028209L).flags(2);
        entityBuilder15.property("remoteURL", 9).id(10, 1404891921164733350L);
        // Timestamp and TimestampClosed are type 10 dates and compare in time order. chatTime, a
        // few lines up, is a type 9 string.
        entityBuilder15.property("Timestamp", 10).id(11, 4481526635795771179L);
        entityBuilder15.property("TimestampClosed", 10).id(12, 2607758139537888963L);
        entityBuilder15.property("messageContent", 9).id(13, 7456204616611602462L);
        entityBuilder15.property("MerchantId", 5).id(14, 3927538655179479369L).flags(2);
        entityBuilder15.property("Status", 5).id(40, 1083455486262241062L).flags(2);
        entityBuilder15.property("CorrelationKey", 9).id(15, 6934391822803056517L);
        // AgentOnly is a boxed Boolean (flag 2) and may be null. StayOn and the four trailing
        // flags, needToLoadMore, fromCache, isFetching and isNotAvailable, are primitive booleans
        // that default to false.
        entityBuilder15.property("AgentOnly", 1).id(16, 3624221877450411606L).flags(2);
        entityBuilder15.property("OrderType", 5).id(41, 5690769214072445958L).flags(2);
        entityBuilder15.property("OrderReferenceNumber", 9).id(17, 178425318532228139L);
        entityBuilder15.property("AutoMsg", 9).id(18, 8915462452699513763L);
        entityBuilder15.property("ForwardedMerchantId", 5).id(19, 3892004818046388690L).flags(2);
        entityBuilder15.property("ForwardedMerchantQueueName", 5).id(42, 3513787819052401119L).flags(2);
        entityBuilder15.property("StayOn", 1).id(20, 6991942507148634732L).flags(4);
        // SenderMerchantId and sharePostId are primitive ints (flag 4), while shareMerchantId and
        // shareBrandId are boxed ints (flag 2). When unset, the first two read back as 0 and the
        // last two as null.
        entityBuilder15.property("SenderMerchantId", 5).id(21, 7271209080182778366L).flags(4);
        entityBuilder15.property("OrderId", 6).id(22, 1882582475463075107L).flags(4);
        entityBuilder15.property("TransferConvKey", 9).id(23, 4606829619063578805L);
        entityBuilder15.property("shareUserKey", 9).id(24, 3945678357734838295L);
        entityBuilder15.property("shareMerchantId", 5).id(25, 9184440825511579586L).flags(2);
        entityBuilder15.property("shareBrandId", 5).id(45, 1304820199421359559L).flags(2);
        entityBuilder15.property("sharePostId", 5).id(26, 5168409283626382083L).flags(4);
        entityBuilder15.property("sharePageId", 9).id(27, 5655606682356082942L);
        entityBuilder15.property("shareCouponCode", 9).id(28, 4832381327328450229L);
        entityBuilder15.property("OrderShipmentKey", 9).id(44, 358474720384238968L);
        entityBuilder15.property("orderReturnKey", 9).id(30, 8382602958855975932L);
        entityBuilder15.property("Width", 5).id(31, 2065229889611509400L).flags(4);
        entityBuilder15.property("Height", 5).id(32, 6590070716585930820L).flags(4);
        entityBuilder15.property("AudioDuration", 5).id(33, 5558076482993724928L).flags(4);
        entityBuilder15.property("CouponType", 5).id(43, 5844244836643930274L).flags(2);
        entityBuilder15.property("needToLoadMore", 1).id(34, 6144026918633542341L).flags(4);
        entityBuilder15.property("fromCache", 1).id(35, 565265027895105838L).flags(4);
        entityBuilder15.property("isFetching", 1).id(36, 397419760937153845L).flags(4);
        entityBuilder15.property("isNotAvailable", 1).id(37, 789127950191989133L).flags(4);
        entityBuilder15.entityDone();

        // OrderCancel keeps two order columns of different kinds: myOrderId is a primitive long
        // (flag 4) and OrderId a boxed int (flag 2). Property ids 1 to 11 are all in use.
        ModelBuilder.EntityBuilder entityBuilder16 = modelBuilder.entity("OrderCancel");
        entityBuilder16.id(15, 184579166286498972L).lastPropertyId(11, 7222391552387851270L);
        entityBuilder16.flags(1);
        entityBuilder16.property("id", 6).id(1, 6052324420482892644L).flags(1);
        entityBuilder16.property("myOrderId", 6).id(2, 7520293993295727482L).flags(4);
        entityBuilder16.property("OrderCancelId", 5).id(3, 873735475217263754L).flags(2);
        entityBuilder16.property("OrderCancelKey", 9).id(4, 337275976272761538L);
        entityBuilder16.property("OrderId", 5).id(5, 5015902020355487832L).flags(2);
        entityBuilder16.property("OrderCancelReasonId", 5).id(6, 5552972761478360933L).flags(2);
        entityBuilder16.property("Comments", 9).id(7, 5031773992079142010L);
        entityBuilder16.property("LastModified", 9).id(8, 5115483008055140590L);
        entityBuilder16.property("LastCreated", 9).id(9, 3445659097245959583L);
        entityBuilder16.property("OrderCancelStatusId", 5).id(10, 6128169470275440139L).flags(2);
        entityBuilder16.property("Description", 9).id(11, 7222391552387851270L);
        entityBuilder16.entityDone();

        // CategoryPathList uses ids 1 to 8. categoryListId is a primitive long column (flag 4)
        // that is 0 when unset, and the category numbers beside it are boxed ints.
        ModelBuilder.EntityBuilder entityBuilder17 = modelBuilder.entity("CategoryPathList");
        entityBuilder17.id(38, 1575283720223138128L).lastPropertyId(8, 2030578567754695149L);
        entityBuilder17.flags(1);
        entityBuilder17.property("id", 6).id(1, 5456601134458852505L).flags(1);
        entityBuilder17.property("categoryListId", 6).id(2, 6047955918023454785L).flags(4);
        entityBuilder17.property("CategoryId", 5).id(3, 4965719519673625989L).flags(2);
        entityBuilder17.property("CategoryName", 9).id(4, 3118235811954152210L);
        entityBuilder17.property("CategoryNameInvariant", 9).id(5, 5398508432092990522L);
        entityBuilder17.property("Level", 5).id(6, 8237379525827326499L).flags(2);
        entityBuilder17.property("ParentCategoryId", 5).id(7, 7480402741174920777L).flags(2);
        entityBuilder17.property("Priority", 5).id(8, 2030578567754695149L).flags(2);
        entityBuilder17.entityDone();

        // OrderShipment uses ids 1 to 46 with none skipped. myOrderId and myInventoryLocationId
        // are primitive longs, while InventoryLocationId (id 43) is a separate boxed int. The
        // block therefore holds an inventory location number in both a long and an int column.
        ModelBuilder.EntityBuilder entityBuilder18 = modelBuilder.entity("OrderShipment");
        entityBuilder18.id(25, 3460529876139004364L).lastPropertyId(46, 4325300288368031638L);
        entityBuilder18.flags(1);
        entityBuilder18.property("id", 6).id(1, 4792859274747658293L).flags(1);
        entityBuilder18.property("myOrderId", 6).id(2, 8625978316426812503L).flags(4);
        entityBuilder18.property("myInventoryLocationId", 6).id(3, 3590300748907313660L).flags(4);
        entityBuilder18.property("OrderShipmentKey", 9).id(4, 7010279114920818500L);
        entityBuilder18.property("CourierCode", 9).id(5, 1493578595686665102L);
        entityBuilder18.property("CourierId", 9).id(6, 541725632262109688L);
        entityBuilder18.property("Comments", 9).id(7, 8741965416375557690L);
        entityBuilder18.property("ConsignmentNumber", 9).id(8, 5122285590617821456L);
        entityBuilder18.property("OrderShipmentStatusId", 5).id(9, 3468732393284379080L).flags(2);
        entityBuilder18.property("IsTaxInvoiceRequested", 5).id(10, 8777599859648508073L).flags(2);
        entityBuilder18.property("TaxInvoiceName", 9).id(11, 376826822698744377L);
        entityBuilder18.property("TaxInvoiceNumber", 9).id(12, 1556288796054376838L);
        entityBuilder18.property("RecipientName", 9).id(13, 4490403398020052291L);
        entityBuilder18.property("PhoneCode", 9).id(14, 9080296980705526980L);
        entityBuilder18.property("PhoneNumber", 9).id(15, 278532123020131506L);
        entityBuilder18.property("GeoCountryId", 5).id(16, 8219131175778256806L).flags(2);
        entityBuilder18.property("GeoProvinceId", 5).id(17, 1766575838520199809L).flags(2);
        entityBuilder18.property("GeoCityId", 5).id(18, 6814237827956943436L).flags(2);
        entityBuilder18.property("Country", 9).id(19, 1131772931706305333L);
        entityBuilder18.property("Province", 9).id(20, 4662275737789299642L);
        entityBuilder18.property("City", 9).id(21, 3162946292175122648L);
        entityBuilder18.property("District", 9).id(22, 3769091139157845529L);
        entityBuilder18.property("PostalCode", 9).id(23, 1563535723641029762L);
        entityBuilder18.property("Address", 9).id(24, 8041823231014411009L);
        entityBuilder18.property("CultureCode", 9).id(25, 5336316878223856832L);
        entityBuilder18.property("LastModified", 9).id(26, 4021124301781216388L);
        entityBuilder18.property("LastCreated", 9).id(27, 7560073777030492954L);
        entityBuilder18.property("CourierName", 9).id(28, 5456960800412168665L);
        entityBuilder18.property("OrderShipmentStatusName", 9).id(29, 1447455033824595896L);
        entityBuilder18.property("CourierUrl", 9).id(30, 7384479079382318340L);
        entityBuilder18.property("LogoImage", 9).id(31, 6795110876646586719L);
        entityBuilder18.property("OrderKey", 9).id(32, 5642254400531294263L);
        entityBuilder18.property("IsReviewSubmitted", 5).id(33, 5793026438448716310L).flags(2);
        entityBuilder18.property("ConsolidationConsignmentNumber", 9).id(34, 2274631765344437681L);
        entityBuilder18.property("ConsolidationCourierCode", 9).id(35, 3013997576203339973L);
        entityBuilder18.property("ConsolidationCourierName", 9).id(36, 6319664363982518134L);
        entityBuilder18.property("LocationExternalCode", 9).id(37, 8557995390889764838L);
        entityBuilder18.property("CourierMobileCode", 9).id(38, 7856754187375042862L);
        entityBuilder18.property("CourierMobileNumber", 9).id(39, 5855756317649383465L);
        entityBuilder18.property("ConsolidationCourierMobileCode", 9).id(40, 6852329174645492687L);
        entityBuilder18.property("ConsolidationCourierMobileNumber", 9).id(41, 8992533320683472662L);
        entityBuilder18.property("ConsolidationLogoImage", 9).id(42, 5442595001315196743L);
        entityBuilder18.property("InventoryLocationId", 5).id(43, 6563280585479147840L).flags(2);
        entityBuilder18.property("TrackState", 9).id(44, 3443361089496925494L);
        // isCourierNormal and isCourierConsolidate are primitive booleans (flag 4) that stay false
        // until set. Both can be true at once, since the model puts no rule across columns.
        entityBuilder18.property("isCourierNormal", 1).id(45, 7335990722075613907L).flags(4);
        entityBuilder18.property("isCourierConsolidate", 1).id(46, 4325300288368031638L).flags(4);
        entityBuilder18.entityDone();

        // Category uses property ids 1 to 15 and 17. Id 16 is on no property, and lastPropertyId
        // 17 matches isShow.
        ModelBuilder.EntityBuilder entityBuilder19 = modelBuilder.entity("Category");
        entityBuilder19.id(46, 1837798176380396022L).lastPropertyId(17, 3110377283265334572L);
        entityBuilder19.flags(1);
        entityBuilder19.property("id", 6).id(1, 7732626629358129347L).flags(1);
        entityBuilder19.property("CategoryId", 5).id(2, 6984852996865157778L).flags(2);
        entityBuilder19.property("CategoryName", 9).id(3, 3283120615443207333L);
        entityBuilder19.property("ParentCategoryId", 5).id(4, 6193103245564822500L).flags(2);
        entityBuilder19.property("CategoryImage", 9).id(5, 2498597739362856688L);
        entityBuilder19.property("IsMerchCanSelect", 5).id(6, 1189758383394024800L).flags(2);
        entityBuilder19.property("Priority", 5).id(7, 5150786293376693991L).flags(2);
        entityBuilder19.property("SkuCount", 5).id(8, 8176326465611149277L).flags(2);
        entityBuilder19.property("StatusId", 5).id(9, 2724920047366396809L).flags(2);
        entityBuilder19.property("CategoryNameInvariant", 9).id(10, 5835672498762200726L);
        // isSelected is a primitive boolean and isShow a primitive int, both defaulting when
        // unset. Category's other ints, such as Priority and SkuCount, are boxed and can be null.
        entityBuilder19.property("isSelected", 1).id(11, 2063936156020419876L).flags(4);
        entityBuilder19.property("FeaturedImage", 9).id(12, 9010196255559709864L);
        entityBuilder19.property("IsFemale", 5).id(13, 5597313915691929597L).flags(2);
        entityBuilder19.property("IsMale", 5).id(14, 6739148229776216295L).flags(2);
        entityBuilder19.property("impressionKey", 9).id(15, 4720506617805819582L);
        entityBuilder19.property("isShow", 5).id(17, 3110377283265334572L).flags(4);
        entityBuilder19.entityDone();

        // HashTag is the smallest entity here: a key and one nullable string, text, using property
        // ids 1 and 2.
        ModelBuilder.EntityBuilder entityBuilder20 = modelBuilder.entity("HashTag");
        entityBuilder20.id(52, 3334049902708648213L).lastPropertyId(2, 3140832655409600671L);
        entityBuilder20.flags(1);
        entityBuilder20.property("id", 6).id(1, 7156913172865137089L).flags(1);
        entityBuilder20.property("text", 9).id(2, 3140832655409600671L);
        entityBuilder20.entityDone();

        // User has 62 properties using ids 1 to 62. featureItemType holds id 62 and is listed
        // before ids 59 to 61, which is why lastPropertyId points at it.
        ModelBuilder.EntityBuilder entityBuilder21 = modelBuilder.entity("User");
        entityBuilder21.id(35, 3305530011465150147L).lastPropertyId(62, 4197217211984931141L);
        entityBuilder21.flags(1);
        entityBuilder21.property("id", 6).id(1, 7790529926012929105L).flags(1);
        // myMerchantId and myPostId, further down, are primitive long columns (flag 4) that are 0
        // when unset. Most count and id columns that follow are boxed ints that may be null.
        entityBuilder21.property("myMerchantId", 6).id(2, 1987587370263446860L).flags(4);
        entityBuilder21.property("FollowerCount", 5).id(3, 4953395255222221692L).flags(2);
        entityBuilder21.property("FriendCount", 5).id(4, 1682454258155542334L).flags(2);
        entityBuilder21.property("FollowingUserCount", 5).id(5, 2639977261895647972L).flags(2);
        entityBuilder21.property("FollowingMerchantCount", 5).id(6, 1963534610336400179L).flags(2);
        entityBuilder21.property("FollowingBrandCount", 5).id(7, 5365182895702699327L).flags(2);
        entityBuilder21.property("FollowingCuratorCount", 5).id(8, 35109307790977635L).flags(2);
        entityBuilder21.property("WishlistCount", 5).id(9, 5725439137936624481L).flags(2);
        entityBuilder21.property("UserTypeId", 5).id(10, 1120035461801883895L).flags(2);
        entityBuilder21.property("MerchantId", 5).id(11, 6959569163026290829L).flags(2);
        entityBuilder21.property("InventoryLocationId", 5).id(12, 8250423130790444477L).flags(2);
        entityBuilder21.property("FirstName", 9).id(13, 6051684035478381668L);
        entityBuilder21.property("LastName", 9).id(14, 1710114912781327482L);
        entityBuilder21.property("MiddleName", 9).id(15, 6679716274228377216L);
        entityBuilder21.property("DisplayName", 9).id(16, 4611349095899737827L);
        entityBuilder21.property("Email", 9).id(17, 6158896561950960239L);
        entityBuilder21.property("MobileCode", 9).id(18, 84930041082855077L);
        entityBuilder21.property("MobileNumber", 9).id(19, 1365162328870188590L);
        entityBuilder21.property("ProfileImage", 9).id(20, 3988361226004787455L);
        entityBuilder21.property("CoverImage", 9).id(21, 5413663601945712597L);
        entityBuilder21.property("ProfileAlternateImage", 9).id(22, 6256401399232324876L);
        entityBuilder21.property("CoverAlternateImage", 9).id(23, 1576351890930208244L);
        entityBuilder21.property("IsCurator", 5).id(24, 5963643758347150154L).flags(2);
        entityBuilder21.property("StatusId", 5).id(25, 3987600886975539654L).flags(2);
        entityBuilder21.property("StatusNameInvariant", 9).id(26, 4774552009691153071L);
        entityBuilder21.property("TimeZoneId", 9).id(27, 3623139922359666013L);
        entityBuilder21.property("LanguageId", 5).id(28, 3752156064489975862L).flags(2);
        // LastLogin, LastModified, LastCreated and DateOfBirth are type 10 dates, so each is
        // stored as epoch milliseconds and may be null.
        entityBuilder21.property("LastLogin", 10).id(29, 3097312702281870629L);
        entityBuilder21.property("LastModified", 10).id(30, 5165537501382696662L);
        entityBuilder21.property("LastCreated", 10).id(31, 7319483427182328001L);
        entityBuilder21.property("DateOfBirth", 10).id(32, 8123437962178048848L);
        entityBuilder21.property("Age", 5).id(33, 2252589612679069502L).flags(2);
        entityBuilder21.property("Password", 9).id(34, 7461183724595171049L);
        entityBuilder21.property("PasswordOld", 9).id(35, 9171973677101514785L);
        entityBuilder21.property("Gender", 9).id(36, 1638835856749278791L);
        entityBuilder21.property("GeoCountryId", 5).id(37, 7523710083789013452L).flags(2);
        entityBuilder21.property("GeoProvinceId", 5).id(38, 8813603585851225247L).flags(2);
        entityBuilder21.property("GeoCityId", 5).id(39, 898005833351622955L).flags(2);
        entityBuilder21.property("UserDescription", 9).id(40, 1097203382064490751L);
        entityBuilder21.property("PostLikeId", 5).id(41, 6047429109471536442L).flags(2);
        entityBuilder21.property("IsFollowing", 5).id(42, 6825457773670643577L).flags(2);
        entityBuilder21.property("WeChatId", 5).id(43, 8426018472556351388L).flags(2);
        entityBuilder21.property("IsMm", 5).id(44, 7405373032239401178L).flags(2);
        // ShippedOrderCount, IsMerchant, UserReferralCount and PostCount are primitive ints (flag
        // 4) that read 0 when unset. Boxed counts such as FollowerCount read null instead.
        entityBuilder21.property("ShippedOrderCount", 5).id(45, 413608541302021363L).flags(4);
        entityBuilder21.property("UserKey", 9).id(46, 8754332985015643227L);
        entityBuilder21.property("UserName", 9).id(47, 2159191340733538924L);
        entityBuilder21.property("Count", 5).id(48, 4047587771362493206L).flags(2);
        entityBuilder21.property("IsMerchant", 5).id(49, 5510202753629749844L).flags(4);
        entityBuilder21.property("IsPass", 5).id(50, 4084480878754512514L).flags(2);
        entityBuilder21.property("myPostId", 6).id(51, 8010475639622797869L).flags(4);
        entityBuilder21.property("isGuest", 1).id(52, 8219308038643102618L).flags(4);
        // PaymentTotal is a boxed double (type 8, flag 2) and may be null. LoyaltyStatusId after
        // it is a boxed int.
        entityBuilder21.property("PaymentTotal", 8).id(53, 8371073254630339515L).flags(2);
        entityBuilder21.property("LoyaltyStatusId", 5).id(54, 135722555041590731L).flags(2);
        entityBuilder21.property("impressionKey", 9).id(55, 331878563960917453L);
        entityBuilder21.property("ReferralInviteCode", 9).id(56, 7901735182829845878L);
        entityBuilder21.property("UserReferralCount", 5).id(57, 3729327157844227636L).flags(4);
        entityBuilder21.property("PostCount", 5).id(58, 8240407052682560628L).flags(4);
        // featureItemType is a boxed int carrying User's highest property id, 62. A new User
        // property would take 63.
        entityBuilder21.property("featureItemType", 5).id(62, 4197217211984931141L).flags(2);
        entityBuilder21.property("CorrelationKey", 9).id(59, 858563134577565380L);
        entityBuilder21.property("PositionX", 5).id(60, 5596892005730829204L).flags(2);
        entityBuilder21.property("PositionY", 5).id(61, 8161962033332689790L).flags(2);
        entityBuilder21.entityDone();

        // BrandUnionMerchant uses ids 1 to 16 with none skipped. EntityId, IsListed, IsFeatured,
        // IsRecommended and isFollowing are primitive ints (flag 4) and read 0 when unset. Brand's
        // matching flags are boxed and read null.
        ModelBuilder.EntityBuilder entityBuilder22 = modelBuilder.entity("BrandUnionMerchant");
        entityBuilder22.id(43, 2141943418716681170L).lastPropertyId(16, 7564741922210911492L);
        entityBuilder22.flags(1);
        entityBuilder22.property("id", 6).id(1, 8296291955206526305L).flags(1);
        entityBuilder22.property("EntityId", 5).id(2, 1631781745925035826L).flags(4);
        entityBuilder22.property("Entity", 9).id(3, 3660759909732159668L);
        entityBuilder22.property("EntityCode", 9).id(4, 8277796425770696342L);
        entityBuilder22.property("Name", 9).id(5, 1292308242269755034L);
        entityBuilder22.property("Description", 9).id(6, 414314257395545495L);
        entityBuilder22.property("IsListed", 5).id(7, 4167803792378670933L).flags(4);
        entityBuilder22.property("IsFeatured", 5).id(8, 1637749733899595740L).flags(4);
        entityBuilder22.property("IsRecommended", 5).id(9, 781101290168525083L).flags(4);
        entityBuilder22.property("HeaderLogoImage", 9).id(10, 8802961942705514376L);
        entityBuilder22.property("SmallLogoImage", 9).id(11, 3990039963877810338L);
        entityBuilder22.property("LargeLogoImage", 9).id(12, 8795651611884794576L);
        entityBuilder22.property("ProfileBannerImage", 9).id(13, 997723032996551619L);
        entityBuilder22.property("NameInvariant", 9).id(14, 1611300693574802586L);
        entityBuilder22.property("isFollowing", 5).id(15, 5631153470308222902L).flags(4);
        entityBuilder22.property("impressionKey", 9).id(16, 7564741922210911492L);
        entityBuilder22.entityDone();

        // ContentPage uses property ids 1 to 13 and 15, with 14 on none, and the marker 15 matches
        // ContentPageId. ContentPageCollectionId and ContentPageTypeId are type 9 strings, while
        // ContentPageId is a primitive int.
        ModelBuilder.EntityBuilder entityBuilder23 = modelBuilder.entity("ContentPage");
        entityBuilder23.id(7, 5279273814478701833L).lastPropertyId(15, 8261336302059459490L);
        entityBuilder23.flags(1);
        entityBuilder23.property("id", 6).id(1, 5633214577190516920L).flags(1);
        entityBuilder23.property("ContentPageKey", 9).id(2, 4156310539159854970L);
        entityBuilder23.property("ContentPageName", 9).id(3, 775102928644959323L);
        entityBuilder23.property("CoverImage", 9).id(4, 1012546262938842725L);
        // ViewType is a boxed int that may be null, while ViewHeight, the next line, is a
        // primitive int that defaults to 0.
        entityBuilder23.property("ViewType", 5).id(13, 6225110183415915932L).flags(2);
        entityBuilder23.property("ViewHeight", 5).id(5, 191472557505237433L).flags(4);
        entityBuilder23.property("ContentPageCollectionId", 9).id(6, 1989564346518472954L);
        entityBuilder23.property("LastCreated", 10).id(7, 1301003160111974518L);
        entityBuilder23.property("LastModified", 10).id(8, 5900863059397051116L);
        entityBuilder23.property("ContentPageTypeId", 9).id(9, 1048033329330626401L);
        entityBuilder23.property("LikeCount", 5).id(10, 8409918286195676391L).flags(2);
        entityBuilder23.property("ContentPageCollectionName", 9).id(11, 5735692298369797745L);
        entityBuilder23.property("Link", 9).id(12, 4487890837679161285L);
        entityBuilder23.property("ContentPageId", 5).id(15, 8261336302059459490L).flags(4);
        entityBuilder23.entityDone();

        // OrderReturnItem uses ids 1 to 6. orderReturnId is a primitive long (flag 4) that is 0
        // when unset, and SkuId and QtyReturned are boxed ints.
        ModelBuilder.EntityBuilder entityBuilder24 = modelBuilder.entity("OrderReturnItem");
        entityBuilder24.id(22, 6584756333913575006L).lastPropertyId(6, 3461076152746249711L);
        entityBuilder24.flags(1);
        entityBuilder24.property("id", 6).id(1, 3510413789141698480L).flags(1);
        entityBuilder24.property("SkuId", 5).id(2, 3541847486913238975L).flags(2);
        entityBuilder24.property("QtyReturned", 5).id(3, 3094972032360110885L).flags(2);
        entityBuilder24.property("LastModified", 9).id(4, 4885186912270855887L);
        entityBuilder24.property("LastCreated", 9).id(5, 118434493288834818L);
        entityBuilder24.property("orderReturnId", 6).id(6, 3461076152746249711L).flags(4);
        entityBuilder24.entityDone();

        // OrderDispute stores OrderId as a primitive long (type 6, flag 4). OrderCancel and
        // OrderCancelItem store an OrderId as a boxed int, so a query across these entities has to
        // use the type each one declares.
        ModelBuilder.EntityBuilder entityBuilder25 = modelBuilder.entity("OrderDispute");
        entityBuilder25.id(17, 9041143375330131914L).lastPropertyId(8, 3452165996282225426L);
        entityBuilder25.flags(1);
        entityBuilder25.property("id", 6).id(1, 8899898927317042053L).flags(1);
        entityBuilder25.property("OrderId", 6).id(2, 6972574050008789628L).flags(4);
        entityBuilder25.property("OrderDisputeKey", 9).id(3, 9107780716701231294L);
        entityBuilder25.property("OrderDisputeReasonId", 5).id(4, 8186139454397327295L).flags(2);
        entityBuilder25.property("Comments", 9).id(5, 817398265013032887L);
        entityBuilder25.property("LastModified", 9).id(6, 1644591131892017285L);
        entityBuilder25.property("LastCreated", 9).id(7, 4142767365715763930L);
        entityBuilder25.property("OrderDisputeStatusId", 5).id(8, 3452165996282225426L).flags(2);
        entityBuilder25.entityDone();

        // SocialNotification uses all ids 1 to 13. EntityTypeId and EntityId are primitive longs,
        // and SocialMessageTypeId, StatusId and IsRead are primitive ints, so each of them reads 0
        // when unset.
        ModelBuilder.EntityBuilder entityBuilder26 = modelBuilder.entity("SocialNotification");
        entityBuilder26.id(49, 7196447087380037734L).lastPropertyId(13, 3524354032566485661L);
        entityBuilder26.flags(1);
        // This entity's key is SocialMessageId rather than "id". Flags 129 (128 + 1) let a put
        // keep whatever nonzero id the caller sets on the object.
        entityBuilder26.property("SocialMessageId", 6).id(1, 3219641750145375129L).flags(129);
        entityBuilder26.property("SocialMessageTypeId", 5).id(2, 5223071101923707863L).flags(4);
        entityBuilder26.property("FromUserKey", 9).id(3, 11667877114201964L);
        entityBuilder26.property("FromDisplayName", 9).id(4, 7683663108248043849L);
        entityBuilder26.property("FromProfileImage", 9).id(5, 628879362606399845L);
        entityBuilder26.property("EntityTypeId", 6).id(6, 1002960607746821042L).flags(4);
        entityBuilder26.property("EntityId", 6).id(7, 2361419299513471252L).flags(4);
        entityBuilder26.property("EntityImage", 9).id(8, 6923697336185750927L);
        entityBuilder26.property("EntityText", 9).id(9, 7314828195095875895L);
        entityBuilder26.property("StatusId", 5).id(10, 9210290754315103216L).flags(4);
        entityBuilder26.property("LastCreated", 10).id(11, 6719440877977325628L);
        entityBuilder26.property("IsRead", 5).id(12, 5403399319227993931L).flags(4);
        // IsDelete is a primitive boolean, while IsRead just above is a primitive int. The two
        // states are stored in different types.
        entityBuilder26.property("IsDelete", 1).id(13, 3524354032566485661L).flags(4);
        entityBuilder26.entityDone();

        // OrderShipmentItem uses ids 1 to 6 and has the same column layout as OrderReturnItem: a
        // boxed SkuId and quantity, two string timestamps, and a primitive long, here
        // orderShipmentId.
        ModelBuilder.EntityBuilder entityBuilder27 = modelBuilder.entity("OrderShipmentItem");
        entityBuilder27.id(26, 1065650709171156663L).lastPropertyId(6, 1489782858986218578L);
        entityBuilder27.flags(1);
        entityBuilder27.property("id", 6).id(1, 863221210689203676L).flags(1);
        entityBuilder27.property("SkuId", 5).id(2, 7210438500066596463L).flags(2);
        entityBuilder27.property("QtyShipped", 5).id(3, 6235181153496793637L).flags(2);
        entityBuilder27.property("LastModified", 9).id(4, 8085262636664673530L);
        entityBuilder27.property("LastCreated", 9).id(5, 8855491088049291873L);
        entityBuilder27.property("orderShipmentId", 6).id(6, 1489782858986218578L).flags(4);
        entityBuilder27.entityDone();

        // OrderReturn uses ids 1 to 17. OrderId and InventoryLocationId are primitive longs here,
        // while OrderShipment keeps an InventoryLocationId as a boxed int. The three Image columns
        // are separate strings, so a fourth image would need a new property with id 18.
        ModelBuilder.EntityBuilder entityBuilder28 = modelBuilder.entity("OrderReturn");
        entityBuilder28.id(20, 139505589419054685L).lastPropertyId(17, 4036544179629733543L);
        entityBuilder28.flags(1);
        entityBuilder28.property("id", 6).id(1, 6769094035150963005L).flags(1);
        entityBuilder28.property("OrderId", 6).id(2, 4489933772027563986L).flags(4);
        entityBuilder28.property("InventoryLocationId", 6).id(3, 7860589390486921735L).flags(4);
        entityBuilder28.property("Comments", 9).id(4, 181051182052730023L);
        entityBuilder28.property("LastModified", 9).id(5, 493540239803871013L);
        entityBuilder28.property("LastCreated", 9).id(6, 5553090890395495330L);
        entityBuilder28.property("OrderReturnKey", 9).id(7, 284613577874486566L);
        entityBuilder28.property("OrderReturnReasonId", 5).id(8, 5394254620384972724L).flags(2);
        entityBuilder28.property("OrderReturnStatusId", 5).id(9, 3242932883331794278L).flags(2);
        entityBuilder28.property("OrderDisputeReasonId", 5).id(10, 436978789266091023L).flags(2);
        entityBuilder28.property("Description", 9).id(11, 152410110510026703L);
        entityBuilder28.property("OrderReturnStatusCode", 9).id(12, 6726605242048970655L);
        entityBuilder28.property("OrderKey", 9).id(13, 5009472300808832592L);
        entityBuilder28.property("Image1", 9).id(14, 2537763492455543673L);
        entityBuilder28.property("Image2", 9).id(15, 6290504421526764759L);
        entityBuilder28.property("Image3", 9).id(16, 6216837903044997906L);
        entityBuilder28.property("LocationExternalCode", 9).id(17, 4036544179629733543L);
        entityBuilder28.entityDone();

        // CategoryPriorityList uses ids 1 to 14 and shares its category columns with
        // CategoryPathList. It adds CategoryCode, IsMerchCanSelect, CategoryImage, SkuCount,
        // StatusId and SizeGridImage, and ends with a primitive long styleId.
        ModelBuilder.EntityBuilder entityBuilder29 = modelBuilder.entity("CategoryPriorityList");
        entityBuilder29.id(5, 1988517975949605213L).lastPropertyId(14, 1426105780951273678L);
        entityBuilder29.flags(1);
        entityBuilder29.property("id", 6).id(1, 1860011335866004828L).flags(1);
        entityBuilder29.property("CategoryId", 5).id(2, 3505544437550128906L).flags(2);
        entityBuilder29.property("CategoryName", 9).id(3, 7628317719125481078L);
        entityBuilder29.property("CategoryNameInvariant", 9).id(4, 2834789556950699253L);
        entityBuilder29.property("Level", 5).id(5, 5157053510808913203L).flags(2);
        entityBuilder29.property("ParentCategoryId", 5).id(6, 3971007502765475913L).flags(2);
        entityBuilder29.property("Priority", 5).id(7, 2790029668828677112L).flags(2);
        entityBuilder29.property("CategoryCode", 9).id(8, 5088728713409267707L);
        entityBuilder29.property("IsMerchCanSelect", 5).id(9, 297613215229928863L).flags(2);
        entityBuilder29.property("CategoryImage", 9).id(10, 3668984199482265373L);
        entityBuilder29.property("SkuCount", 5).id(11, 5325128195430601887L).flags(2);
        entityBuilder29.property("StatusId", 5).id(12, 3901313273586914432L).flags(2);
        entityBuilder29.property("SizeGridImage", 9).id(13, 558780832198416659L);
        entityBuilder29.property("styleId", 6).id(14, 1426105780951273678L).flags(4);
        entityBuilder29.entityDone();

        // CategoryPath uses ids 1 to 7. Its styleId is a primitive long column that is 0 when no
        // style was set, like the styleId in CategoryList, CategoryPriorityList, ImageData,
        // ProductColor and ProductSize.
        ModelBuilder.EntityBuilder entityBuilder30 = modelBuilder.entity("CategoryPath");
        entityBuilder30.id(4, 3886998733645570668L).lastPropertyId(7, 5720469542397408098L);
        entityBuilder30.flags(1);
        entityBuilder30.property("id", 6).id(1, 7086732087669321331L).flags(1);
        entityBuilder30.property("CategoryId", 5).id(2, 3996089493690538505L).flags(2);
        entityBuilder30.property("CategoryName", 9).id(3, 7150456374494143622L);
        entityBuilder30.property("Level", 5).id(4, 2712050752748449926L).flags(2);
        entityBuilder30.property("ParentCategoryId", 5).id(5, 783865104434275491L).flags(2);
        entityBuilder30.property("CategoryNameInvariant", 9).id(6, 8035865466476243630L);
        entityBuilder30.property("styleId", 6).id(7, 5720469542397408098L).flags(4);
        entityBuilder30.entityDone();

        // OrderCancelItem uses ids 1 to 10. myOrderCancelId is a primitive long, while
        // OrderCancelId is a boxed int in the same row, so a cancel reference is held in both a
        // long and an int form.
        ModelBuilder.EntityBuilder entityBuilder31 = modelBuilder.entity("OrderCancelItem");
        entityBuilder31.id(16, 873052952235387359L).lastPropertyId(10, 4310476338129591802L);
        entityBuilder31.flags(1);
        entityBuilder31.property("id", 6).id(1, 6878005285457861252L).flags(1);
        entityBuilder31.property("OrderCancelItemId", 5).id(2, 5864043669313604945L).flags(2);
        entityBuilder31.property("OrderCancelId", 5).id(3, 7486122386930778745L).flags(2);
        entityBuilder31.property("OrderId", 5).id(4, 7653456128398113490L).flags(2);
        entityBuilder31.property("OrderItemId", 5).id(5, 2562253896153781820L).flags(2);
        entityBuilder31.property("SkuId", 5).id(6, 2080857330578776728L).flags(2);
        entityBuilder31.property("QtyCancelled", 5).id(7, 6601697716338539537L).flags(2);
        entityBuilder31.property("LastModified", 9).id(8, 4756759973012919452L);
        entityBuilder31.property("LastCreated", 9).id(9, 7467064031902159639L);
        entityBuilder31.property("myOrderCancelId", 6).id(10, 4310476338129591802L).flags(4);
        entityBuilder31.entityDone();

        // Coupon has 27 properties. Ids 9, 10, 13, 23 and 25 appear on none of them, and
        // lastPropertyId 32 matches CurrentUserPaidCount.
        ModelBuilder.EntityBuilder entityBuilder32 = modelBuilder.entity("Coupon");
        entityBuilder32.id(9, 2026599910034071207L).lastPropertyId(32, 3758048808660571562L);
        entityBuilder32.flags(1);
        entityBuilder32.property("id", 6).id(1, 7862519359166492789L).flags(1);
        entityBuilder32.property("myMerchantId", 6).id(2, 936959154948878851L).flags(4);
        entityBuilder32.property("myParentOrder", 6).id(3, 9026125200617793099L).flags(4);
        entityBuilder32.property("CouponId", 5).id(4, 1592699960466340690L).flags(2);
        entityBuilder32.property("CouponName", 9).id(6, 3795782824967472603L);
        entityBuilder32.property("CouponReference", 9).id(5, 2998595709006554017L);
        // CouponAmount and MinimumSpendAmount are primitive doubles (flag 4) that read 0.0 when
        // unset. Order's CouponAmount is a boxed double that may be null.
        entityBuilder32.property("CouponAmount", 8).id(7, 4102284629886475223L).flags(4);
        entityBuilder32.property("MinimumSpendAmount", 8).id(8, 4885117001150998875L).flags(4);
        entityBuilder32.property("StatusId", 5).id(19, 3730870796078558022L).flags(4);
        // AvailableFrom, AvailableTo and LastCreated are type 10 dates, so a validity window
        // compares by time. Sku's AvailableFrom and AvailableTo, by contrast, are strings.
        entityBuilder32.property("AvailableFrom", 10).id(11, 3442944092618169931L);
        entityBuilder32.property("AvailableTo", 10).id(12, 6174070019925705613L);
        entityBuilder32.property("MaximumUserRedemptionsCount", 5).id(14, 5919964801108592589L).flags(4);
        entityBuilder32.property("CurrentUserRedemptionsCount", 5).id(15, 7576421532263941106L).flags(4);
        entityBuilder32.property("LastCreated", 10).id(20, 6083078782413811808L);
        entityBuilder32.property("MerchantId", 5).id(21, 8322375981509135265L).flags(2);
        entityBuilder32.property("IsSegmented", 5).id(22, 3036001932896137657L).flags(4);
        entityBuilder32.property("SegmentedId", 5).id(27, 3819801620426341741L).flags(4);
        entityBuilder32.property("SegmentMerchantId", 5).id(28, 4804120438536358798L).flags(4);
        entityBuilder32.property("SegmentBrandId", 5).id(24, 3455761880616808958L).flags(4);
        entityBuilder32.property("SegmentCategoryId", 5).id(26, 5019877565557487435L).flags(4);
        entityBuilder32.property("CurrentUserPaidCount", 5).id(32, 3758048808660571562L).flags(4);
        entityBuilder32.property("isClaimed", 1).id(16, 6153740664258693426L).flags(4);
        entityBuilder32.property("IsValid", 1).id(17, 7256112619491635778L).flags(4);
        entityBuilder32.property("IsExpandRemark", 1).id(29, 6612911548899255072L).flags(4);
        entityBuilder32.property("MerchantImageKey", 9).id(30, 6710294465883341133L);
        entityBuilder32.property("BrandImageKey", 9).id(31, 6638643129829443606L);
        entityBuilder32.property("impressionKey", 9).id(18, 5572108845411921451L);
        entityBuilder32.entityDone();

        // OrderReturnHistoryItem uses ids 1 to 14. OrderReturnConditionId is a type 9 string,
        // while the reason and status ids beside it are boxed ints, and orderReturnId at the end
        // is a primitive long.
        ModelBuilder.EntityBuilder entityBuilder33 = modelBuilder.entity("OrderReturnHistoryItem");
        entityBuilder33.id(21, 6615189362372089112L).lastPropertyId(14, 3292240645602150310L);
        entityBuilder33.flags(1);
        entityBuilder33.property("id", 6).id(1, 3978453135880533262L).flags(1);
        entityBuilder33.property("OrderReturnReasonId", 5).id(2, 4766651096325118770L).flags(2);
        entityBuilder33.property("OrderReturnConditionId", 9).id(3, 4484060416699224139L);
        entityBuilder33.property("OrderReturnStatusId", 5).id(4, 3984154353816069250L).flags(2);
        entityBuilder33.property("OrderDisputeReasonId", 5).id(5, 8595932600003936893L).flags(2);
        entityBuilder33.property("Description", 9).id(6, 2555845340085798911L);
        entityBuilder33.property("Comments", 9).id(7, 7617433465509387519L);
        entityBuilder33.property("Image1", 9).id(8, 6081413173306094408L);
        entityBuilder33.property("Image2", 9).id(9, 538853388670059572L);
        entityBuilder33.property("Image3", 9).id(10, 609496006408826207L);
        entityBuilder33.property("LastCreated", 9).id(11, 2486844345630482432L);
        entityBuilder33.property("LastModified", 9).id(12, 6865378507873347651L);
        entityBuilder33.property("OrderReturnStatusCode", 9).id(13, 5959417749122969725L);
        entityBuilder33.property("orderReturnId", 6).id(14, 3292240645602150310L).flags(4);
        entityBuilder33.entityDone();

        // OrderTransaction uses ids 1 to 16. Amount is a boxed double, orderId a primitive long
        // (flag 4) that is 0 when unset, and the time columns, LastCompleted included, are
        // strings.
        ModelBuilder.EntityBuilder entityBuilder34 = modelBuilder.entity("OrderTransaction");
        entityBuilder34.id(27, 2128408424562257651L).lastPropertyId(16, 245427497996111209L);
        entityBuilder34.flags(1);
        entityBuilder34.property("id", 6).id(1, 7699745367632568786L).flags(1);
        entityBuilder34.property("OrderTransactionKey", 9).id(2, 5452503854971396901L);
        entityBuilder34.property("MerchantId", 5).id(3, 4086759271650843678L).flags(2);
        entityBuilder34.property("IsCrossBorder", 5).id(4, 875421649455973927L).flags(2);
        entityBuilder34.property("Amount", 8).id(5, 7275282130670964325L).flags(2);
        entityBuilder34.property("LastCreated", 9).id(6, 4850669107162271015L);
        entityBuilder34.property("LastModified", 9).id(7, 4117300778840203241L);
        entityBuilder34.property("TransactionTypeId", 5).id(8, 3233672822903473586L).flags(2);
        entityBuilder34.property("TransactionProviderId", 5).id(9, 2597716963419971116L).flags(2);
        entityBuilder34.property("TransactionStatusId", 5).id(10, 4201345425454025249L).flags(2);
        entityBuilder34.property("IsManual", 5).id(11, 1770931929528435640L).flags(2);
        entityBuilder34.property("Comments", 9).id(12, 6815506473731095784L);
        entityBuilder34.property("Description", 9).id(13, 5848495198036590762L);
        entityBuilder34.property("ReferenceNo", 9).id(14, 8750470408351109994L);
        entityBuilder34.property("LastCompleted", 9).id(15, 4211798490400042567L);
        entityBuilder34.property("orderId", 6).id(16, 245427497996111209L).flags(4);
        entityBuilder34.entityDone();

        // Style has 67 properties using ids 1 to 67 with none skipped. Its lastPropertyId is 68,
        // with a uid that no property in the block carries. Id 68 therefore counts as used, and a
        // new Style property would start at 69.
        ModelBuilder.EntityBuilder entityBuilder35 = modelBuilder.entity("Style");
        entityBuilder35.id(34, 1275769270969213661L).lastPropertyId(68, 8171108442662666822L);
        entityBuilder35.flags(1);
        entityBuilder35.property("id", 6).id(1, 1994078294275106587L).flags(1);
        entityBuilder35.property("myBrandId", 6).id(2, 5253783392671033453L).flags(4);
        // myBrandId, SkuSelectedId and myMerchantId are primitive long columns that are 0 when
        // unset. VideoURL and CoverURL after them hold the high ids 64 and 65 despite their
        // position.
        entityBuilder35.property("SkuSelectedId", 6).id(3, 85068063445009491L).flags(4);
        entityBuilder35.property("myMerchantId", 6).id(4, 1432915666532837751L).flags(4);
        entityBuilder35.property("VideoURL", 9).id(64, 9172423069971425107L);
        entityBuilder35.property("CoverURL", 9).id(65, 3568303076378317949L);
        // LastCreated is Style's only type 10 date. AvailableFrom, SaleFrom, FreeShippingFrom and
        // the other time columns further down are type 9 strings.
        entityBuilder35.property("LastCreated", 10).id(5, 1204344841110095089L);
        entityBuilder35.property("IsNew", 5).id(6, 4639219206166676129L).flags(2);
        entityBuilder35.property("IsSale", 5).id(7, 401268129207476020L).flags(2);
        entityBuilder35.property("totalLocationCount", 5).id(8, 8773949048188369730L).flags(2);
        entityBuilder35.property("SkuSizeComment", 9).id(9, 5618637787329379844L);
        entityBuilder35.property("BadgeId", 5).id(10, 6347562418891090230L).flags(2);
        entityBuilder35.property("BadgeName", 9).id(11, 7444683987419737052L);
        entityBuilder35.property("BadgeNameInvariant", 9).id(12, 3457715217452774368L);
        entityBuilder35.property("BadgeImage", 9).id(13, 281176572052108147L);
        entityBuilder35.property("BadgeCode", 9).id(14, 8226579187357838991L);
        entityBuilder35.property("BrandNameInvariant", 9).id(15, 7656349881307927049L);
        entityBuilder35.property("GeoCountryId", 5).id(16, 7183138125289879709L).flags(2);
        entityBuilder35.property("GeoCountryName", 9).id(17, 8617298540617868754L);
        entityBuilder35.property("GeoCountryNameInvariant", 9).id(18, 3400109761108993662L);
        entityBuilder35.property("LaunchYear", 5).id(19, 6006472437706296215L).flags(2);
        entityBuilder35.property("ManufacturerName", 9).id(20, 9185257375265553705L);
        entityBuilder35.property("PrimarySkuId", 5).id(21, 5173925744047895218L).flags(2);
        entityBuilder35.property("SeasonId", 5).id(22, 593137819005055226L).flags(2);
        entityBuilder35.property("SeasonName", 9).id(23, 5272412583243880431L);
        entityBuilder35.property("SeasonNameInvariant", 9).id(24, 1647408947120042948L);
        entityBuilder35.property("SkuDescInvariant", 9).id(25, 3005308592779479234L);
        entityBuilder35.property("SkuFeature", 9).id(26, 9216955865975630949L);
        entityBuilder35.property("SkuFeatureInvariant", 9).id(27, 2691048154345909413L);
        entityBuilder35.property("SkuNameInvariant", 9).id(28, 5097568559175916193L);
        entityBuilder35.property("StatusNameInvariant", 9).id(29, 2349884391818670422L);
        entityBuilder35.property("AvailableFrom", 9).id(30, 3662228413442333059L);
        entityBuilder35.property("AvailableTo", 9).id(31, 7607551901531602492L);
        entityBuilder35.property("BrandCode", 9).id(63, 325468409936507216L);
        entityBuilder35.property("BrandId", 5).id(32, 388171479177155688L).flags(2);
        entityBuilder35.property("BrandName", 9).id(33, 4398978000397806692L);
        entityBuilder35.property("BrandImage", 9).id(34, 2191097961910551244L);
        entityBuilder35.property("BrandHeaderLogoImage", 9).id(35, 7021323411520459469L);
        entityBuilder35.property("BrandSmallLogoImage", 9).id(36, 4890837901157495623L);
        entityBuilder35.property("ImageDefault", 9).id(37, 1238558316486243379L);
        entityBuilder35.property("MerchantId", 5).id(38, 2072462775303847113L).flags(2);
        entityBuilder35.property("MerchantName", 9).id(66, 6859817118107225789L);
        entityBuilder35.property("PriceRetail", 8).id(39, 5096360388713102485L).flags(2);
        entityBuilder35.property("PriceSale", 8).id(40, 824060240436752869L).flags(2);
        entityBuilder35.property("PrimaryCategoryId", 5).id(41, 6353022509142727655L).flags(2);
        entityBuilder35.property("SaleFrom", 9).id(42, 1762449695344254267L);
        entityBuilder35.property("SaleTo", 9).id(43, 5101210967974717332L);
        entityBuilder35.property("SkuName", 9).id(44, 1510420646758153412L);
        entityBuilder35.property("SkuDesc", 9).id(45, 7012603492542659554L);
        entityBuilder35.property("StatusId", 5).id(46, 4574227329834192856L).flags(2);
        entityBuilder35.property("StatusName", 9).id(47, 8667800480258928841L);
        entityBuilder35.property("StyleCode", 9).id(48, 4829850265930343764L);
        entityBuilder35.property("merchantIsCrossBorder", 5).id(49, 4611820285264837920L).flags(2);
        // merchantFreeShippingThreshold is a boxed int, so it holds whole numbers only: 99.5
        // cannot be stored as is. ShippingFee, a few lines down, is a primitive double.
        entityBuilder35.property("merchantFreeShippingThreshold", 5).id(50, 8896211924329673131L).flags(2);
        entityBuilder35.property("fabiao", 9).id(51, 4271493297381923427L);
        entityBuilder35.property("FreeShippingFrom", 9).id(52, 8427293380857345426L);
        entityBuilder35.property("FreeShippingTo", 9).id(53, 1158870734560853851L);
        entityBuilder35.property("IsCrossBorder", 5).id(54, 9067486142210667929L).flags(4);
        entityBuilder35.property("ShippingFee", 8).id(55, 263220653158281089L).flags(4);
        entityBuilder35.property("isOutOfStock", 1).id(56, 6281951062658323317L).flags(4);
        entityBuilder35.property("isActive", 1).id(57, 4484263150065596447L).flags(4);
        entityBuilder35.property("userKeyReferrer", 9).id(58, 8712611401965944542L);
        entityBuilder35.property("CouponCount", 5).id(67, 5539732313435570045L).flags(2);
        entityBuilder35.property("BrandStatusId", 5).id(59, 6758354853208798505L).flags(2);
        entityBuilder35.property("MerchantStatusId", 5).id(60, 3327738457253010004L).flags(2);
        // StyleId is a type 9 string with property id 61. It is separate from the key column id
        // and carries no ID flag.
        entityBuilder35.property("StyleId", 9).id(61, 110875061755540754L);
        entityBuilder35.property("impressionKey", 9).id(62, 7371988841561651976L);
        entityBuilder35.entityDone();

        // ImageData's properties use ids 1 to 7, but its lastPropertyId is 9, with a uid that none
        // of them carries. Ids 8 and 9 therefore count as used, and the next property would be 10.
        ModelBuilder.EntityBuilder entityBuilder36 = modelBuilder.entity("ImageData");
        entityBuilder36.id(10, 5498716384653881063L).lastPropertyId(9, 4842717310031902278L);
        entityBuilder36.flags(1);
        entityBuilder36.property("id", 6).id(1, 6724785758548314782L).flags(1);
        entityBuilder36.property("ColorKey", 9).id(2, 8130931073294555385L);
        entityBuilder36.property("ImageKey", 9).id(3, 3275397986631519106L);
        entityBuilder36.property("StyleImageId", 5).id(4, 1778013436895998665L).flags(2);
        entityBuilder36.property("Position", 5).id(5, 4749491778332878273L).flags(2);
        entityBuilder36.property("isLocal", 1).id(6, 579885600382216969L).flags(4);
        entityBuilder36.property("styleId", 6).id(7, 2807147957121924200L).flags(4);
        entityBuilder36.entityDone();

        // InventoryLocation uses ids 1 to 28. GeoCountryId, GeoIdProvince, GeoIdCity and StatusId
        // are type 9 strings here, while Merchant keeps GeoCountryId, GeoIdProvince and GeoIdCity
        // as primitive ints.
        ModelBuilder.EntityBuilder entityBuilder37 = modelBuilder.entity("InventoryLocation");
        entityBuilder37.id(11, 7416527521464214738L).lastPropertyId(28, 1484428987637170029L);
        entityBuilder37.flags(1);
        entityBuilder37.property("id", 6).id(1, 7958586232782326978L).flags(1);
        entityBuilder37.property("InventoryLocationId", 5).id(2, 8380084016704097534L).flags(2);
        entityBuilder37.property("MerchantId", 5).id(3, 1586119839876824126L).flags(2);
        entityBuilder37.property("InventoryLocationTypeId", 5).id(4, 6966675644350454018L).flags(2);
        entityBuilder37.property("LocationExternalCode", 9).id(5, 8052701439950118502L);
        entityBuilder37.property("LocationName", 9).id(6, 6129977841572283893L);
        entityBuilder37.property("GeoCountryId", 9).id(7, 8795911113101408172L);
        entityBuilder37.property("GeoIdProvince", 9).id(8, 3568409291334404419L);
        entityBuilder37.property("GeoIdCity", 9).id(9, 8369771550917302543L);
        entityBuilder37.property("District", 9).id(10, 118672448237307579L);
        entityBuilder37.property("PostalCode", 9).id(11, 5226212586805487971L);
        entityBuilder37.property("Apartment", 9).id(12, 7125786510152782554L);
        entityBuilder37.property("Floor", 9).id(13, 8843209515309950608L);
        entityBuilder37.property("BlockNo", 9).id(14, 2067380065746104528L);
        entityBuilder37.property("Building", 9).id(15, 7238410191369977808L);
        entityBuilder37.property("StreetNo", 9).id(16, 6051455442165800333L);
        entityBuilder37.property("Street", 9).id(17, 8656189123796314897L);
        entityBuilder37.property("StatusId", 9).id(18, 3296632608380595085L);
        // LastStatus and LastModified are type 10 dates, the only non-string time columns in this
        // block.
        entityBuilder37.property("LastStatus", 10).id(19, 4557922923358317776L);
        entityBuilder37.property("LastModified", 10).id(20, 7577888511722262289L);
        entityBuilder37.property("InventoryLocationTypeName", 9).id(21, 7911083838105383158L);
        entityBuilder37.property("StatusNameInvariant", 9).id(22, 7489131420230544688L);
        entityBuilder37.property("GeoCountryName", 9).id(23, 1441029547029079859L);
        entityBuilder37.property("GeoProvinceName", 9).id(24, 2981221682680271492L);
        entityBuilder37.property("GeoCityName", 9).id(25, 9115674867823890993L);
        entityBuilder37.property("RecipientName", 9).id(26, 7310937958387512287L);
        entityBuilder37.property("PhoneCode", 9).id(27, 521290493453969828L);
        entityBuilder37.property("PhoneNumber", 9).id(28, 1484428987637170029L);
        entityBuilder37.entityDone();

        // BrandImage lists brandId (id 6) second, though it has the highest id, which is why
        // lastPropertyId is 6. brandId, BrandImageId and Position are all primitive (flag 4), so
        // none of them can be null.
        ModelBuilder.EntityBuilder entityBuilder38 = modelBuilder.entity("BrandImage");
        entityBuilder38.id(2, 2741781789639358933L).lastPropertyId(6, 6668994330320355142L);
        entityBuilder38.flags(1);
        entityBuilder38.property("id", 6).id(1, 7334964995274884651L).flags(1);
        // brandId is a type 6 long, while BrandImageId below it is a type 5 int. Both are
        // primitive, so each reads 0 when unset.
        entityBuilder38.property("brandId", 6).id(6, 6668994330320355142L).flags(4);
        entityBuilder38.property("BrandImageId", 5).id(2, 279394059203748961L).flags(4);
        entityBuilder38.property("ImageTypeCode", 9).id(3, 6776337008916531313L);
        entityBuilder38.property("BrandImage", 9).id(4, 8708583349494009435L);
        entityBuilder38.property("Position", 5).id(5, 6748123415148306900L).flags(4);
        entityBuilder38.entityDone();

        // Comment uses ids 1 to 18. myPostId, PostCommentId and PostId are primitive longs, so
        // PostId here is a long while Post's own PostId is an int. Moving a value from here into
        // Post narrows it: a long above 2147483647 would wrap.
        ModelBuilder.EntityBuilder entityBuilder39 = modelBuilder.entity("Comment");
        entityBuilder39.id(6, 6021317706496259036L).lastPropertyId(18, 4075097544633585933L);
        entityBuilder39.flags(1);
        entityBuilder39.property("id", 6).id(1, 7165107661155797191L).flags(1);
        entityBuilder39.property("myPostId", 6).id(2, 4140241946032491779L).flags(4);
        entityBuilder39.property("PostCommentId", 6).id(3, 314473357367002764L).flags(4);
        entityBuilder39.property("PostId", 6).id(4, 2627158021233777139L).flags(4);
        entityBuilder39.property("PostCommentText", 9).id(5, 6946499303650337970L);
        entityBuilder39.property("StatusId", 5).id(6, 7889933350197388950L).flags(2);
        entityBuilder39.property("LastModified", 10).id(7, 3685384503409193729L);
        entityBuilder39.property("LastCreated", 10).id(8, 2709648245690220860L);
        entityBuilder39.property("UserName", 9).id(9, 2650794107834670716L);
        entityBuilder39.property("FirstName", 9).id(10, 6269171331561564948L);
        entityBuilder39.property("LastName", 9).id(11, 6132055499746461841L);
        entityBuilder39.property("MiddleName", 9).id(12, 7365926637775908862L);
        entityBuilder39.property("DisplayName", 9).id(13, 5449813356536477576L);
        entityBuilder39.property("ProfileImage", 9).id(14, 9109795764159139537L);
        entityBuilder39.property("CorrelationKey", 9).id(15, 1447310601074003549L);
        entityBuilder39.property("IsCurator", 5).id(16, 4738383373221690590L).flags(2);
        entityBuilder39.property("UserKey", 9).id(17, 879373646063620914L);
        entityBuilder39.property("impressionKey", 9).id(18, 4075097544633585933L);
        entityBuilder39.entityDone();

        // ProductColor uses ids 1 to 11. ColorCultureId is a type 9 string here but a boxed int in
        // Color, and styleId is a primitive long that is 0 when unset.
        ModelBuilder.EntityBuilder entityBuilder40 = modelBuilder.entity("ProductColor");
        entityBuilder40.id(30, 3358273824251832113L).lastPropertyId(11, 7093478397767973838L);
        entityBuilder40.flags(1);
        entityBuilder40.property("id", 6).id(1, 8214692904019309434L).flags(1);
        entityBuilder40.property("ColorId", 5).id(2, 6961335869188857820L).flags(2);
        entityBuilder40.property("ColorKey", 9).id(3, 3302282266764485038L);
        entityBuilder40.property("ColorName", 9).id(4, 833359305137095897L);
        entityBuilder40.property("ColorImage", 9).id(5, 6742153081973045039L);
        entityBuilder40.property("ColorNameInvariant", 9).id(6, 5177838544313892846L);
        entityBuilder40.property("ColorCultureId", 9).id(7, 7334985770925523982L);
        entityBuilder40.property("CultureCode", 9).id(8, 177379374154531251L);
        entityBuilder40.property("ColorCode", 9).id(9, 739196173390493176L);
        entityBuilder40.property("SkuColor", 9).id(10, 3652780932932554409L);
        entityBuilder40.property("styleId", 6).id(11, 7093478397767973838L).flags(4);
        entityBuilder40.entityDone();

        // OrderShareItem uses ids 1 to 12. Price is a boxed double, the quantities and ids are
        // boxed ints, and orderShareId is a primitive long that is 0 when unset.
        ModelBuilder.EntityBuilder entityBuilder41 = modelBuilder.entity("OrderShareItem");
        entityBuilder41.id(24, 1987526639004717167L).lastPropertyId(12, 7294836013559229144L);
        entityBuilder41.flags(1);
        entityBuilder41.property("id", 6).id(1, 6498003785101840494L).flags(1);
        entityBuilder41.property("ProductImage", 9).id(2, 883750022761022703L);
        entityBuilder41.property("SkuName", 9).id(3, 5113475688717932745L);
        entityBuilder41.property("Price", 8).id(4, 6200162278792356065L).flags(2);
        entityBuilder41.property("Quantity", 5).id(5, 3530768332814613495L).flags(2);
        entityBuilder41.property("ColorName", 9).id(6, 7728848892275702050L);
        entityBuilder41.property("SizeName", 9).id(7, 2928057072669686069L);
        entityBuilder41.property("QtyOrdered", 5).id(8, 677370099466970027L).flags(2);
        entityBuilder41.property("QtyShipped", 5).id(9, 8657241330017936742L).flags(2);
        entityBuilder41.property("SizeId", 5).id(10, 5844212875562314523L).flags(2);
        entityBuilder41.property("ColorId", 5).id(11, 6042791225184587715L).flags(2);
        entityBuilder41.property("orderShareId", 6).id(12, 7294836013559229144L).flags(4);
        entityBuilder41.entityDone();

        // Merchant's key id has property id 2. Ids 1 and 53 belong to no property, which leaves 60
        // properties under a lastPropertyId of 62 that matches NewSaleCount.
        ModelBuilder.EntityBuilder entityBuilder42 = modelBuilder.entity("Merchant");
        entityBuilder42.id(12, 7017417922624838567L).lastPropertyId(62, 7322023009626293174L);
        entityBuilder42.flags(1);
        entityBuilder42.property("id", 6).id(2, 2542189375791113881L).flags(1);
        // MerchantId here is a primitive int (flag 4), so a Merchant row always holds a number, 0
        // when unset. Most other entities hold MerchantId as a boxed int that may be null.
        entityBuilder42.property("MerchantId", 5).id(3, 1251688343848155794L).flags(4);
        entityBuilder42.property("MerchantTypeId", 5).id(4, 7787696681157437818L).flags(2);
        entityBuilder42.property("MerchantCompanyName", 9).id(5, 3701671604185672142L);
        entityBuilder42.property("MerchantNameInvariant", 9).id(6, 8576859229594299334L);
        entityBuilder42.property("BusinessRegistrationNo", 9).id(7, 3117684997122811845L);
        entityBuilder42.property("MerchantSubdomain", 9).id(8, 7285866032949013714L);
        entityBuilder42.property("MerchantDesc", 9).id(9, 3888827136610955250L);
        entityBuilder42.property("MerchantDescInvariant", 9).id(10, 3010724701892454473L);
        entityBuilder42.property("LogoImage", 9).id(11, 297158940377765365L);
        entityBuilder42.property("SmallLogoImage", 9).id(12, 2601435904755755733L);
        entityBuilder42.property("HeaderLogoImage", 9).id(13, 5461926148692010397L);
        entityBuilder42.property("LargeLogoImage", 9).id(14, 1783702462178377404L);
        entityBuilder42.property("ProfileBannerImage", 9).id(15, 9102439402714845698L);
        entityBuilder42.property("BackgroundImage", 9).id(16, 8828861876833127103L);
        entityBuilder42.property("ChatBackgroundImage", 9).id(17, 2578200059706046990L);
        entityBuilder42.property("GeoCountryName", 9).id(18, 2439423728676140830L);
        entityBuilder42.property("MerchantTypeName", 9).id(19, 5844825604547692484L);
        entityBuilder42.property("StatusNameInvariant", 9).id(20, 5615808383617464017L);
        entityBuilder42.property("District", 9).id(21, 5074176176062393320L);
        entityBuilder42.property("PostalCode", 9).id(22, 8705252881689894593L);
        entityBuilder42.property("Apartment", 9).id(23, 6821565109638517480L);
        entityBuilder42.property("Floor", 9).id(24, 8871198427788120461L);
        entityBuilder42.property("BlockNo", 9).id(25, 4630890301338137255L);
        entityBuilder42.property("Building", 9).id(26, 4516253756826173353L);
        entityBuilder42.property("StreetNo", 9).id(27, 8077631363799792840L);
        entityBuilder42.property("Street", 9).id(28, 249052867885231996L);
        // Every int column in Merchant is primitive (flag 4) and reads 0 when unset, except
        // MerchantTypeId and featureItemType, the two boxed ints (flag 2) in the block.
        entityBuilder42.property("StatusId", 5).id(29, 8360656825043413434L).flags(4);
        entityBuilder42.property("IsListedMerchant", 5).id(30, 4565848268361674552L).flags(4);
        entityBuilder42.property("IsFeaturedMerchant", 5).id(31, 2162813100340845935L).flags(4);
        entityBuilder42.property("IsRecommendedMerchant", 5).id(32, 637904418566230660L).flags(4);
        entityBuilder42.property("IsSearchableMerchant", 5).id(33, 2689382866442594376L).flags(4);
        entityBuilder42.property("GeoCountryId", 5).id(34, 7917712156590119796L).flags(4);
        entityBuilder42.property("GeoIdProvince", 5).id(35, 8515515826186918969L).flags(4);
        entityBuilder42.property("GeoIdCity", 5).id(36, 9210694311520954700L).flags(4);
        // LastStatus and LastModified are type 10 dates, while FreeShippingFrom and FreeShippingTo
        // further down are strings.
        entityBuilder42.property("LastStatus", 10).id(37, 589411373016553674L);
        entityBuilder42.property("LastModified", 10).id(38, 2601762132927018767L);
        entityBuilder42.property("Count", 5).id(39, 2178493670325682784L).flags(4);
        entityBuilder42.property("MerchantName", 9).id(40, 4589209936696406574L);
        entityBuilder42.property("FollowerCount", 5).id(41, 811376320551643847L).flags(4);
        entityBuilder42.property("PositionX", 5).id(42, 238068427832584818L).flags(4);
        entityBuilder42.property("PositionY", 5).id(43, 2481320306936504799L).flags(4);
        entityBuilder42.property("IsCrossBorder", 5).id(44, 2420954830437739476L).flags(4);
        entityBuilder42.property("FreeShippingThreshold", 5).id(45, 9116326937805463367L).flags(4);
        entityBuilder42.property("FreeShippingFrom", 9).id(46, 3678109390529467457L);
        entityBuilder42.property("FreeShippingTo", 9).id(47, 5071546315830039309L);
        entityBuilder42.property("isFollowing", 5).id(48, 6165665057447613710L).flags(4);
        entityBuilder42.property("ShippingFee", 8).id(49, 4000323331960960098L).flags(4);
        entityBuilder42.property("MerchantCode", 9).id(50, 1964276971842299862L);
        entityBuilder42.property("Priority", 5).id(51, 7241182486311320630L).flags(4);
        entityBuilder42.property("PriorityRed", 5).id(55, 8185398755829489607L).flags(4);
        entityBuilder42.property("PriorityBlack", 5).id(56, 1875108206165524885L).flags(4);
        entityBuilder42.property("IsFeaturedRed", 5).id(57, 2780155959092580306L).flags(4);
        entityBuilder42.property("IsFeaturedBlack", 5).id(58, 1316573592223134820L).flags(4);
        entityBuilder42.property("IsNew", 5).id(59, 5563399818404513171L).flags(4);
        entityBuilder42.property("CouponCount", 5).id(60, 7899982519197291736L).flags(4);
        entityBuilder42.property("NewStyleCount", 5).id(61, 8576152839231921845L).flags(4);
        entityBuilder42.property("NewSaleCount", 5).id(62, 7322023009626293174L).flags(4);
        // featureItemType is a boxed int here, as in User. Here it has id 54, which is not the
        // highest, so Merchant's lastPropertyId comes from NewSaleCount instead.
        entityBuilder42.property("featureItemType", 5).id(54, 4288941593811647256L).flags(2);
        entityBuilder42.property("impressionKey", 9).id(52, 4789707600755811408L);
        entityBuilder42.entityDone();

        // ProductSize uses ids 1 to 5: a boxed SizeId, two nullable strings, and a primitive long
        // styleId that is 0 when unset.
        ModelBuilder.EntityBuilder entityBuilder43 = modelBuilder.entity("ProductSize");
        entityBuilder43.id(31, 3466093752162996710L).lastPropertyId(5, 486465565657267291L);
        entityBuilder43.flags(1);
        entityBuilder43.property("id", 6).id(1, 2284247699049898536L).flags(1);
        entityBuilder43.property("SizeId", 5).id(2, 4985546464250465057L).flags(2);
        entityBuilder43.property("SizeName", 9).id(3, 4291049433407500511L);
        entityBuilder43.property("SizeGroupName", 9).id(4, 6132143057895358518L);
        entityBuilder43.property("styleId", 6).id(5, 486465565657267291L).flags(4);
        entityBuilder43.entityDone();

        // PostLike uses ids 1 to 13. PostId, PostLikeId, StatusId and IsCurator are primitive ints
        // and isFollowing is a primitive boolean, so none of them can be null. Its info class
        // comes from another package but is registered with the rest in builder().
        ModelBuilder.EntityBuilder entityBuilder44 = modelBuilder.entity("PostLike");
        entityBuilder44.id(32, 7494695307666620547L).lastPropertyId(13, 1583501536746936755L);
        entityBuilder44.flags(1);
        entityBuilder44.property("id", 6).id(1, 2900272276552779750L).flags(1);
        entityBuilder44.property("PostId", 5).id(2, 768079771931763396L).flags(4);
        entityBuilder44.property("PostLikeId", 5).id(3, 5712311388161890739L).flags(4);
        entityBuilder44.property("CorrelationKey", 9).id(4, 7613890165085095913L);
        entityBuilder44.property("StatusId", 5).id(5, 9006185095200057032L).flags(4);
        entityBuilder44.property("LastModified", 10).id(6, 2994073093131802452L);
        entityBuilder44.property("LastCreated", 10).id(7, 7176333986269383286L);
        entityBuilder44.property("IsCurator", 5).id(8, 5501822130841276070L).flags(4);
        entityBuilder44.property("UserName", 9).id(9, 5736169168176999464L);
        entityBuilder44.property("DisplayName", 9).id(10, 1919393323643778307L);
        entityBuilder44.property("ProfileImage", 9).id(11, 412545471643959044L);
        entityBuilder44.property("isFollowing", 1).id(12, 7073935236179794881L).flags(4);
        // syncFLag appears in Post and PostLike, each time as a primitive long (type 6, flag 4)
        // that holds the block's highest property id.
        entityBuilder44.property("syncFLag", 6).id(13, 1583501536746936755L).flags(4);
        entityBuilder44.entityDone();

        // ChatFilter holds only a key and six primitive booleans with ids 2 to 7, each false when
        // unset.
        ModelBuilder.EntityBuilder entityBuilder45 = modelBuilder.entity("ChatFilter");
        entityBuilder45.id(41, 2071829999983041919L).lastPropertyId(7, 8367054259227433944L);
        entityBuilder45.flags(1);
        entityBuilder45.property("id", 6).id(1, 2070931580863448650L).flags(1);
        entityBuilder45.property("isFriend", 1).id(2, 901427333462804327L).flags(4);
        entityBuilder45.property("isCustomer", 1).id(3, 8913284566771649374L).flags(4);
        entityBuilder45.property("isInternal", 1).id(4, 3155383429070923360L).flags(4);
        entityBuilder45.property("isChatting", 1).id(5, 3532705469563096849L).flags(4);
        entityBuilder45.property("isClosed", 1).id(6, 7958122249681013147L).flags(4);
        entityBuilder45.property("isFollowUp", 1).id(7, 8367054259227433944L).flags(4);
        entityBuilder45.entityDone();

        // OrderDisputeItem uses ids 1 to 10 and has OrderCancelItem's column layout: boxed int ids
        // and quantity, two string timestamps, and a primitive long column, myOrderDisputeId.
        ModelBuilder.EntityBuilder entityBuilder46 = modelBuilder.entity("OrderDisputeItem");
        entityBuilder46.id(18, 5338786795766830030L).lastPropertyId(10, 9026233307528420318L);
        entityBuilder46.flags(1);
        entityBuilder46.property("id", 6).id(1, 4768405438501116065L).flags(1);
        entityBuilder46.property("OrderDisputeItemId", 5).id(2, 387175000775022961L).flags(2);
        entityBuilder46.property("OrderDisputeId", 5).id(3, 275122135388492678L).flags(2);
        entityBuilder46.property("OrderId", 5).id(4, 552601627783878257L).flags(2);
        entityBuilder46.property("OrderItemId", 5).id(5, 217656676461173544L).flags(2);
        entityBuilder46.property("SkuId", 5).id(6, 824035442408560647L).flags(2);
        entityBuilder46.property("QtyReturned", 5).id(7, 5075445354858333450L).flags(2);
        entityBuilder46.property("LastModified", 9).id(8, 7177835206565591187L);
        entityBuilder46.property("LastCreated", 9).id(9, 3685656597415070464L);
        entityBuilder46.property("myOrderDisputeId", 6).id(10, 9026233307528420318L).flags(4);
        entityBuilder46.entityDone();

        // Brand has the lowest entity id, 1. Its property ids skip 2, 18 and 19, and
        // lastPropertyId 35 matches FollowerCount, which is listed before ids 28 to 34.
        ModelBuilder.EntityBuilder entityBuilder47 = modelBuilder.entity("Brand");
        entityBuilder47.id(1, 2919144158084723621L).lastPropertyId(35, 2003141627404127345L);
        entityBuilder47.flags(1);
        entityBuilder47.property("id", 6).id(1, 1430246692823578871L).flags(1);
        entityBuilder47.property("BrandId", 5).id(3, 2407581707337198449L).flags(2);
        entityBuilder47.property("BrandNameInvariant", 9).id(4, 408737395041520855L);
        entityBuilder47.property("BrandCode", 9).id(5, 5561349201012153679L);
        entityBuilder47.property("BrandSubdomain", 9).id(6, 2859112646738994354L);
        // IsListedBrand and the other Brand flags above FollowerCount are boxed ints (flag 2) that
        // may be null. The int columns from createPostFramePosition on are primitive and default
        // to 0.
        entityBuilder47.property("IsListedBrand", 5).id(7, 561589627840107089L).flags(2);
        entityBuilder47.property("IsFeaturedBrand", 5).id(8, 9106745931412222283L).flags(2);
        entityBuilder47.property("IsRecommendedBrand", 5).id(9, 596045685454637628L).flags(2);
        entityBuilder47.property("IsSearchableBrand", 5).id(10, 6205176777904065061L).flags(2);
        entityBuilder47.property("HeaderLogoImage", 9).id(11, 3831881398652737346L);
        entityBuilder47.property("SmallLogoImage", 9).id(12, 2571799633675898235L);
        entityBuilder47.property("LargeLogoImage", 9).id(13, 6769989870194680610L);
        entityBuilder47.property("ProfileBannerImage", 9).id(14, 2600339860247280522L);
        entityBuilder47.property("BrandDescInvariant", 9).id(15, 502616081705039481L);
        entityBuilder47.property("BrandCultureId", 5).id(16, 8553523116687751030L).flags(2);
        entityBuilder47.property("StatusId", 5).id(17, 2908332945587220654L).flags(2);
        entityBuilder47.property("CultureCode", 9).id(20, 5395885657919946495L);
        entityBuilder47.property("BrandName", 9).id(21, 2459674752859830866L);
        entityBuilder47.property("PositionX", 5).id(22, 6757940985231851119L).flags(2);
        entityBuilder47.property("PositionY", 5).id(23, 40565073930325998L).flags(2);
        entityBuilder47.property("BrandDesc", 9).id(24, 5951006048662208645L);
        entityBuilder47.property("IsBlack", 5).id(25, 5867377168303673758L).flags(2);
        entityBuilder47.property("IsRed", 5).id(26, 1012189606336987045L).flags(2);
        entityBuilder47.property("Place", 5).id(27, 3018817753351390334L).flags(2);
        entityBuilder47.property("FollowerCount", 5).id(35, 2003141627404127345L).flags(2);
        entityBuilder47.property("createPostFramePosition", 5).id(28, 6238569546510742864L).flags(4);
        entityBuilder47.property("createPostPhotoFrameId", 9).id(29, 1706292128328651407L);
        entityBuilder47.property("CouponCount", 5).id(30, 5991794677333974883L).flags(4);
        entityBuilder47.property("NewStyleCount", 5).id(31, 7685061546311558137L).flags(4);
        entityBuilder47.property("NewSaleCount", 5).id(32, 7798582821933558577L).flags(4);
        entityBuilder47.property("pageNo", 5).id(33, 8691085981733708589L).flags(4);
        entityBuilder47.property("isFollowing", 5).id(34, 6219870734895536025L).flags(4);
        entityBuilder47.entityDone();

        // UserSocialAccount uses ids 1 to 4. userId is a primitive long that is 0 when unset, and
        // UserSocialAccountTypeId is a boxed int.
        ModelBuilder.EntityBuilder entityBuilder48 = modelBuilder.entity("UserSocialAccount");
        entityBuilder48.id(40, 4236250638889662597L).lastPropertyId(4, 7242802927793091787L);
        entityBuilder48.flags(1);
        entityBuilder48.property("id", 6).id(1, 7627911015757096350L).flags(1);
        entityBuilder48.property("userId", 6).id(2, 1025135286978577694L).flags(4);
        entityBuilder48.property("UserSocialAccountTypeId", 5).id(3, 9010209424073203862L).flags(2);
        entityBuilder48.property("UserSocialAccountTypeName", 9).id(4, 7242802927793091787L);
        entityBuilder48.entityDone();

        // Color, entity id 53, uses property ids 1 to 9: a boxed ColorId and ColorCultureId plus
        // six nullable strings. lastPropertyId 9 matches ColorImage.
        ModelBuilder.EntityBuilder entityBuilder49 = modelBuilder.entity("Color");
        entityBuilder49.id(53, 7078889820145576373L).lastPropertyId(9, 5103038116622802784L);
        entityBuilder49.flags(1);
        entityBuilder49.property("id", 6).id(1, 5077184635569202957L).flags(1);
        entityBuilder49.property("ColorId", 5).id(2, 8539559235963563594L).flags(2);
        entityBuilder49.property("ColorNameInvariant", 9).id(3, 6577021239471659712L);
        entityBuilder49.property("ColorCode", 9).id(4, 213953909316951723L);
        entityBuilder49.property("HexCode", 9).id(5, 4414651310739104776L);
        entityBuilder49.property("ColorCultureId", 5).id(6, 2992157259761168631L).flags(2);
        entityBuilder49.property("CultureCode", 9).id(7, 12795028204863908L);
        entityBuilder49.property("ColorName", 9).id(8, 8560962505444008788L);
        entityBuilder49.property("ColorImage", 9).id(9, 5103038116622802784L);
        entityBuilder49.entityDone();

        // build() serializes the three last-id markers and the 49 entity blocks, each closed by
        // its entityDone() call. The returned array goes straight to the BoxStoreBuilder
        // constructor in builder().
        return modelBuilder.build();
    }
}
