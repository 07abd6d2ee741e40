/*
 * Defines one paged GraphQL read of an album's images: callers build it with an album id plus
 * optional page pointer, page size and sort order, and the client sends QUERY_DOCUMENT with the
 * variables written by Variables.marshaller(). The response is turned back into objects by
 * Data.Mapper, which hands the single top-level field to GetAlbumImagesV2.Mapper, which maps each
 * list entry through Item.Mapper, which in turn uses the Image, OriginalImage and ThumbnailImage
 * mappers. Each mapper reads fields by position in its class's $responseFields array, so that
 * array, the read indices in map() and the selection in QUERY_DOCUMENT must stay in the same
 * shape. Every response class is immutable after construction and caches its toString and hashCode
 * results.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.response.RealResponseReader;
import com.apollographql.apollo.api.ResponseField;
import com.bellazo.android.type.ImageProcessStatus;
import com.bellazo.android.type.MediaStatus;
import com.bellazo.android.type.Sorter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * Ties the three type parameters together: the raw response type and the wrapped type are both
 * Data, and the variables type is the nested Variables class.
 */
public final class GetAlbumImagesV2Query
        implements Query<GetAlbumImagesV2Query.Data, GetAlbumImagesV2Query.Data, GetAlbumImagesV2Query.Variables> {
    /**
     * Fixed identifier handed back by operationId(); it is a constant of this query and is not
     * computed from the document at runtime.
     */
    public static final String OPERATION_ID = "1ec6a3d938d69d5bfcae7abe5a7a305a764419ea0c8ad941da8a66ecb00c0896";

    /**
     * Built once in the constructor and returned as is by variables(), so one query instance
     * always sends the same values.
     */
    private final Variables variables;

    /**
     * Every Input argument must be a non-null wrapper even when unused; absence is expressed with
     * Input.absent(), as the Builder does, not with null.
     */
    public GetAlbumImagesV2Query(String albumId, Input<String> scrollPointer, Input<Integer> pageSize, Input<Sorter> sortBy) {
        Utils.checkNotNull(albumId, "albumId == null");
        Utils.checkNotNull(scrollPointer, "scrollPointer == null");
        Utils.checkNotNull(pageSize, "pageSize == null");
        Utils.checkNotNull(sortBy, "sortBy == null");
        variables = new Variables(albumId, scrollPointer, pageSize, sortBy);
    }

    /**
     * A new Builder starts with no album id, so build() fails until albumId(...) is called.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public OperationName name() {
        // Returns the shared OPERATION_NAME constant, whose name matches the operation name
        // written in QUERY_DOCUMENT.
        return OPERATION_NAME;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // A fresh Data.Mapper, together with its nested sub-mappers, is created on each call
        // rather than shared between responses.
        return new Data.Mapper();
    }

    @Override
    public Variables variables() {
        // Returns the same Variables object on every call; its valueMap() view and marshaller()
        // reflect the inputs given at construction.
        return variables;
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        // The text sent to the server; its selection set must list the same fields, in the same
        // nesting, as the $responseFields arrays read by the mappers.
        return QUERY_DOCUMENT;
    }

    @Override
    public Data wrapData(Data data) {
        // No conversion is needed because the response type and the type handed to callers are
        // both Data, so the mapped object is returned unchanged.
        return data;
    }

    /**
     * Holds the four operation variables in two forms: typed accessors that return the Input
     * wrappers, and a name-to-value map that leaves out any optional input that was not defined.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * Insertion order is kept by the LinkedHashMap, so keys appear as albumId, scrollPointer,
         * pageSize, sortBy when present; transient keeps it out of Java serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final String albumId;

        private final Input<String> scrollPointer;

        private final Input<Integer> pageSize;

        private final Input<Sorter> sortBy;

        /**
         * Unlike the query constructor, this one does not check its arguments, so a null Input
         * here would fail at the first .defined access below.
         */
        public Variables(String albumId, Input<String> scrollPointer, Input<Integer> pageSize, Input<Sorter> sortBy) {
            this.albumId = albumId;
            this.scrollPointer = scrollPointer;
            this.pageSize = pageSize;
            this.sortBy = sortBy;
            // albumId is required by the document ($albumId: String!), so it is stored even when
            // null; the Input fields are stored only when defined.
            this.valueMap.put("albumId", albumId);
            // optional inputs are only included when they were explicitly set
            if (scrollPointer.defined) {
                this.valueMap.put("scrollPointer", scrollPointer.value);
            }
            if (pageSize.defined) {
                this.valueMap.put("pageSize", pageSize.value);
            }
            if (sortBy.defined) {
                this.valueMap.put("sortBy", sortBy.value);
            }
        }

        public String albumId() {
            return albumId;
        }

        public Input<String> scrollPointer() {
            return scrollPointer;
        }

        public Input<Integer> pageSize() {
            return pageSize;
        }

        public Input<Sorter> sortBy() {
            return sortBy;
        }

        @Override
        public Map<String, Object> valueMap() {
            // Callers get a read-only view; the put calls in the constructor are the only writes
            // to the backing map.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Writes the same set of variables as valueMap: albumId always, each optional input
            // only when defined, so an absent input produces no entry at all in the request.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Written unconditionally because the document declares albumId as non-null.
                    writer.writeString("albumId", albumId);
                    if (scrollPointer.defined) {
                        writer.writeString("scrollPointer", scrollPointer.value);
                    }
                    if (pageSize.defined) {
                        writer.writeInt("pageSize", pageSize.value);
                    }
                    if (sortBy.defined) {
                        // A defined sortBy may still hold null, in which case null is written
                        // explicitly instead of calling marshaller() on a missing Sorter; with
                        // value present, the Sorter writes its own nested fields.
                        writer.writeObject("sortBy", sortBy.value != null ? sortBy.value.marshaller() : null);
                    }
                }
            };
        }
    }

    /**
     * Collects values step by step; the query constructor is not invoked until build(), so setters
     * may be called in any order and repeated, the last call winning.
     */
    public static final class Builder {
        private String albumId;

        /**
         * Starting value for each optional input: left untouched, the variable is neither put into
         * valueMap nor written by the marshaller.
         */
        private Input<String> scrollPointer = Input.absent();

        private Input<Integer> pageSize = Input.absent();

        private Input<Sorter> sortBy = Input.absent();

        public Builder() {}

        public Builder albumId(String albumId) {
            this.albumId = albumId;
            return this;
        }

        /**
         * The plain setter wraps the given value with Input.fromNullable. The Input variant below takes a
         * ready-made wrapper instead.
         */
        public Builder scrollPointer(String scrollPointer) {
            this.scrollPointer = Input.fromNullable(scrollPointer);
            return this;
        }

        /**
         * Lets a caller pass Input.absent() again to undo an earlier scrollPointer(...) call, or
         * pass any prepared wrapper; a null wrapper is rejected immediately.
         */
        public Builder scrollPointerInput(Input<String> scrollPointer) {
            Utils.checkNotNull(scrollPointer, "scrollPointer == null");
            this.scrollPointer = scrollPointer;
            return this;
        }

        public Builder pageSize(Integer pageSize) {
            this.pageSize = Input.fromNullable(pageSize);
            return this;
        }

        /**
         * Same contract as scrollPointerInput: the wrapper must be non-null, its contents decide
         * whether pageSize is sent.
         */
        public Builder pageSizeInput(Input<Integer> pageSize) {
            Utils.checkNotNull(pageSize, "pageSize == null");
            this.pageSize = pageSize;
            return this;
        }

        public Builder sortBy(Sorter sortBy) {
            this.sortBy = Input.fromNullable(sortBy);
            return this;
        }

        /**
         * Same contract as the other Input setters; the wrapper itself must not be null.
         */
        public Builder sortByInput(Input<Sorter> sortBy) {
            Utils.checkNotNull(sortBy, "sortBy == null");
            this.sortBy = sortBy;
            return this;
        }

        /**
         * albumId is the only value without a default. The optional inputs keep their Input.absent()
         * starting values unless a setter replaced them.
         */
        public GetAlbumImagesV2Query build() {
            // Fails here with the message "albumId == null" when albumId was never set or was set
            // to null; the optional inputs need no check because their setters never store a null
            // wrapper.
            Utils.checkNotNull(albumId, "albumId == null");
            return new GetAlbumImagesV2Query(albumId, scrollPointer, pageSize, sortBy);
        }
    }

    /**
     * Anonymous constant so that name() returns one shared instance; the returned string matches
     * the operation name declared in QUERY_DOCUMENT.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "GetAlbumImagesV2";
        }
    };

    /**
     * The top-level response object.
     */
    public static class Data implements Operation.Data {
        /**
         * Holds exactly one entry, read by Data.Mapper at index 0; it is filled once in the static
         * block below.
         */
        public static final ResponseField[] $responseFields;

        static {
            // every argument of the field is bound to the operation variable of the same name
            Map<String, Object> arguments = new HashMap<>(4);
            // Each argument entry is a two-key map of kind "Variable" and the variable name,
            // meaning the value is taken from the operation's variables at request time rather
            // than written inline.
            Map<String, Object> albumIdArgument = new HashMap<>(2);
            albumIdArgument.put("kind", "Variable");
            albumIdArgument.put("variableName", "albumId");
            arguments.put("albumId", Collections.unmodifiableMap(albumIdArgument));
            Map<String, Object> scrollPointerArgument = new HashMap<>(2);
            scrollPointerArgument.put("kind", "Variable");
            scrollPointerArgument.put("variableName", "scrollPointer");
            arguments.put("scrollPointer", Collections.unmodifiableMap(scrollPointerArgument));
            Map<String, Object> pageSizeArgument = new HashMap<>(2);
            pageSizeArgument.put("kind", "Variable");
            pageSizeArgument.put("variableName", "pageSize");
            arguments.put("pageSize", Collections.unmodifiableMap(pageSizeArgument));
            Map<String, Object> sortByArgument = new HashMap<>(2);
            sortByArgument.put("kind", "Variable");
            sortByArgument.put("variableName", "sortBy");
            arguments.put("sortBy", Collections.unmodifiableMap(sortByArgument));
            // The false argument marks getAlbumImagesV2 as non-optional, which matches the null
            // check in the Data constructor.
            $responseFields = new ResponseField[] {
                    ResponseField.forObject("getAlbumImagesV2", "getAlbumImagesV2", Collections.unmodifiableMap(arguments),
                            false, Collections.emptyList())
            };
        }

        /**
         * Public and final; the accessor below returns the same reference.
         */
        public final GetAlbumImagesV2 getAlbumImagesV2;

        /**
         * Caches the string from toString(); the fields are final, so a cached string never goes
         * stale. Concurrent first calls may each build the same text, which is harmless.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        /**
         * Separate flag so that a computed hash of 0 is still recognised as cached; it is set
         * after $hashCode, and both are volatile, so a thread that sees the flag true also sees
         * the stored hash.
         */
        private transient volatile boolean $hashCodeMemoized;

        public Data(GetAlbumImagesV2 getAlbumImagesV2) {
            // Rejects a null child, which lets equals and hashCode call methods on
            // getAlbumImagesV2 without null checks.
            Utils.checkNotNull(getAlbumImagesV2, "getAlbumImagesV2 == null");
            this.getAlbumImagesV2 = getAlbumImagesV2;
        }

        public GetAlbumImagesV2 getAlbumImagesV2() {
            return getAlbumImagesV2;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // Built on first call from the child's own toString(), which is itself cached.
                $toString = "Data{"
                        + "getAlbumImagesV2=" + getAlbumImagesV2
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // Safe to call equals directly because the constructor guarantees the field is
                // non-null; comparison is delegated to GetAlbumImagesV2.equals.
                return (this.getAlbumImagesV2.equals(that.getAlbumImagesV2));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // With one field the result is (1 * 1000003) ^ childHash; for a child hash of 5
                // that is 1000003 ^ 5 = 1000006.
                int h = 1;
                h *= 1000003;
                h ^= getAlbumImagesV2.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Entry point of response mapping: reads the single top-level object and delegates its
         * contents to the GetAlbumImagesV2 mapper.
         */
        public static final class Mapper implements ResponseFieldMapper<Data> {
            /**
             * Created once per Data.Mapper, so the same child mapper (and its own Item mapper) is
             * reused for the whole response.
             */
            public final GetAlbumImagesV2.Mapper getAlbumImagesV2FieldMapper = new GetAlbumImagesV2.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The reader must be an RealResponseReader or this cast throws ClassCastException. Index
                // 0 is the only response field of Data.
                final GetAlbumImagesV2 getAlbumImagesV2 = (GetAlbumImagesV2) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader reader) {
                        return getAlbumImagesV2FieldMapper.map(reader);
                    }
                });
                // A null result from readObject reaches the Data constructor, which rejects it
                // with "getAlbumImagesV2 == null".
                return new Data(getAlbumImagesV2);
            }
        }
    }

    /**
     * One page of results: the server-side type name, an optional pointer for the following
     * request, and the page's items in the order the server sent them.
     */
    public static class GetAlbumImagesV2 {
        /**
         * Index order here is the order the mapper reads: 0 __typename, 1 scrollPointer, 2 items;
         * only scrollPointer is marked optional (true), matching the constructor, which skips the
         * null check for it alone.
         */
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("scrollPointer", "scrollPointer", null, true, Collections.emptyList()),
                ResponseField.forList("items", "items", null, false, Collections.emptyList())
        };

        public final String __typename;

        /** The scroll pointer used to request the next page */
        public final String scrollPointer;

        /** The list of images */
        public final List<Item> items;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * __typename and items must be non-null; scrollPointer may be null. An empty items list is
         * accepted.
         */
        public GetAlbumImagesV2(String __typename, String scrollPointer, List<Item> items) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            this.scrollPointer = scrollPointer;
            Utils.checkNotNull(items, "items == null");
            this.items = items;
        }

        public String __typename() {
            return this.__typename;
        }

        /** The scroll pointer used to request the next page */
        public String scrollPointer() {
            return this.scrollPointer;
        }

        /** The list of images */
        public List<Item> items() {
            return this.items;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "GetAlbumImagesV2{"
                        + "__typename=" + __typename + ", "
                        + "scrollPointer=" + scrollPointer + ", "
                        + "items=" + items
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetAlbumImagesV2) {
                GetAlbumImagesV2 that = (GetAlbumImagesV2) o;
                // Required fields are compared directly; scrollPointer uses a null-aware
                // comparison, so two pages with null pointers and equal lists are equal.
                // List.equals compares item by item in order.
                return (this.__typename.equals(that.__typename)) &&
                        ((this.scrollPointer == null) ? (that.scrollPointer == null) : this.scrollPointer.equals(that.scrollPointer)) &&
                        (this.items.equals(that.items));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Folds the three fields in declaration order with multiply-then-XOR; a null
                // scrollPointer contributes 0. Multiplications wrap on int overflow, which is
                // intended for hashing and never throws.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= (scrollPointer == null) ? 0 : scrollPointer.hashCode();
                h *= 1000003;
                h ^= items.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Reads the three fields in index order and builds the page; each list element is mapped
         * by the shared Item.Mapper.
         */
        public static final class Mapper implements ResponseFieldMapper<GetAlbumImagesV2> {
            public final Item.Mapper itemFieldMapper = new Item.Mapper();

            @Override
            public GetAlbumImagesV2 map(ResponseReader reader) {
                // The cast requires the reader passed in to be a RealResponseReader; other
                // ResponseReader implementations would throw ClassCastException here.
                final RealResponseReader realReader = (RealResponseReader) reader;
                final String __typename = realReader.readString($responseFields[0]);
                final String scrollPointer = realReader.readString($responseFields[1]);
                // The ListReader callback runs once per list element; the result list is built by
                // the reader and stored as given in the page object.
                final List<Item> items = realReader.readList($responseFields[2], new ResponseReader.ListReader() {
                    @Override
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        // A small lambda wrapping the shared itemFieldMapper is made for each
                        // element; all elements still go through the same Item.Mapper instance.
                        ResponseReader.ObjectReader<Item> itemReader = r -> itemFieldMapper.map(r);
                        return (Item) listItemReader.readObject(itemReader);
                    }
                });
                return new GetAlbumImagesV2(__typename, scrollPointer, items);
            }
        }
    }

    /** An image */
    public static class Item {
        /**
         * Sixteen entries, indices 0 to 15, in the same order as the constructor parameters and
         * the mapper's reads; the four marked optional (dateTaken, description, nsfw, postProcess)
         * are exactly the constructor arguments without a null check.
         */
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forList("clarifaiTags", "clarifaiTags", null, false, Collections.emptyList()),
                ResponseField.forString("dateTaken", "dateTaken", null, true, Collections.emptyList()),
                ResponseField.forString("description", "description", null, true, Collections.emptyList()),
                ResponseField.forString("id", "id", null, false, Collections.emptyList()),
                ResponseField.forObject("image", "image", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isVideoType", "isVideoType", null, false, Collections.emptyList()),
                ResponseField.forBoolean("nsfw", "nsfw", null, true, Collections.emptyList()),
                ResponseField.forString("originalFilename", "originalFilename", null, false, Collections.emptyList()),
                ResponseField.forObject("originalImage", "originalImage", null, false, Collections.emptyList()),
                ResponseField.forString("postProcess", "postProcess", null, true, Collections.emptyList()),
                ResponseField.forList("status", "status", null, false, Collections.emptyList()),
                ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()),
                ResponseField.forString("title", "title", null, false, Collections.emptyList()),
                ResponseField.forString("uploadDate", "uploadDate", null, false, Collections.emptyList()),
                ResponseField.forList("userTags", "userTags", null, false, Collections.emptyList())
        };

        public final String __typename;

        @Deprecated
        public final List<String> clarifaiTags;

        public final String dateTaken;

        public final String description;

        @Deprecated
        public final String id;

        @Deprecated
        public final Image image;

        /** flag indicating if the image is a video type */
        public final boolean isVideoType;

        /** flag indicating if the image is nsfw */
        public final Boolean nsfw;

        /** original filename of the image */
        public final String originalFilename;

        /** the original image */
        public final OriginalImage originalImage;

        @Deprecated
        public final ImageProcessStatus postProcess;

        /**
         * Values come from MediaStatus.safeValueOf applied to each string the server returned, in
         * list order.
         */
        public final List<MediaStatus> status;

        @Deprecated
        public final ThumbnailImage thumbnailImage;

        /** display title of the image */
        public final String title;

        /**
         * Kept as the raw string from the response; no date parsing happens in this class.
         */
        public final String uploadDate;

        public final List<String> userTags;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Deprecated parameters are still required where checked: clarifaiTags, id, image and
         * thumbnailImage must be non-null, while postProcess may be null.
         */
        public Item(String __typename, @Deprecated List<String> clarifaiTags, String dateTaken, String description,
                    @Deprecated String id, @Deprecated Image image, boolean isVideoType, Boolean nsfw, String originalFilename,
                    OriginalImage originalImage, @Deprecated ImageProcessStatus postProcess, List<MediaStatus> status,
                    @Deprecated ThumbnailImage thumbnailImage, String title, String uploadDate, List<String> userTags) {
            // Each required field is checked just before it is assigned, so a failure names the
            // first null field in declaration order and leaves no partly built object visible.
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            Utils.checkNotNull(clarifaiTags, "clarifaiTags == null");
            this.clarifaiTags = clarifaiTags;
            this.dateTaken = dateTaken;
            this.description = description;
            Utils.checkNotNull(id, "id == null");
            this.id = id;
            Utils.checkNotNull(image, "image == null");
            this.image = image;
            // Primitive, so it can never be null here; any null must already have failed when the
            // mapper unboxed it.
            this.isVideoType = isVideoType;
            this.nsfw = nsfw;
            Utils.checkNotNull(originalFilename, "originalFilename == null");
            this.originalFilename = originalFilename;
            Utils.checkNotNull(originalImage, "originalImage == null");
            this.originalImage = originalImage;
            this.postProcess = postProcess;
            Utils.checkNotNull(status, "status == null");
            this.status = status;
            Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
            this.thumbnailImage = thumbnailImage;
            Utils.checkNotNull(title, "title == null");
            this.title = title;
            Utils.checkNotNull(uploadDate, "uploadDate == null");
            this.uploadDate = uploadDate;
            Utils.checkNotNull(userTags, "userTags == null");
            this.userTags = userTags;
        }

        public String __typename() {
            return this.__typename;
        }

        @Deprecated
        public List<String> clarifaiTags() {
            return this.clarifaiTags;
        }

        public String dateTaken() {
            return this.dateTaken;
        }

        public String description() {
            return this.description;
        }

        @Deprecated
        public String id() {
            return this.id;
        }

        @Deprecated
        public Image image() {
            return this.image;
        }

        /** flag indicating if the image is a video type */
        public boolean isVideoType() {
            return this.isVideoType;
        }

        /** flag indicating if the image is nsfw */
        public Boolean nsfw() {
            return this.nsfw;
        }

        /** original filename of the image */
        public String originalFilename() {
            return this.originalFilename;
        }

        /** the original image */
        public OriginalImage originalImage() {
            return this.originalImage;
        }

        @Deprecated
        public ImageProcessStatus postProcess() {
            return this.postProcess;
        }

        public List<MediaStatus> status() {
            return this.status;
        }

        @Deprecated
        public ThumbnailImage thumbnailImage() {
            return this.thumbnailImage;
        }

        /** display title of the image */
        public String title() {
            return this.title;
        }

        public String uploadDate() {
            return this.uploadDate;
        }

        public List<String> userTags() {
            return this.userTags;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Item{"
                        + "__typename=" + __typename + ", "
                        + "clarifaiTags=" + clarifaiTags + ", "
                        + "dateTaken=" + dateTaken + ", "
                        + "description=" + description + ", "
                        + "id=" + id + ", "
                        + "image=" + image + ", "
                        + "isVideoType=" + isVideoType + ", "
                        + "nsfw=" + nsfw + ", "
                        + "originalFilename=" + originalFilename + ", "
                        + "originalImage=" + originalImage + ", "
                        + "postProcess=" + postProcess + ", "
                        + "status=" + status + ", "
                        + "thumbnailImage=" + thumbnailImage + ", "
                        + "title=" + title + ", "
                        + "uploadDate=" + uploadDate + ", "
                        + "userTags=" + userTags
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Item) {
                Item that = (Item) o;
                // Nullable fields (dateTaken, description, nsfw, postProcess) use null-aware
                // comparisons; all others are compared directly, relying on the constructor
                // checks. isVideoType uses == since it is primitive.
                return (this.__typename.equals(that.__typename)) &&
                        (this.clarifaiTags.equals(that.clarifaiTags)) &&
                        ((this.dateTaken == null) ? (that.dateTaken == null) : this.dateTaken.equals(that.dateTaken)) &&
                        ((this.description == null) ? (that.description == null) : this.description.equals(that.description)) &&
                        (this.id.equals(that.id)) &&
                        (this.image.equals(that.image)) &&
                        (this.isVideoType == that.isVideoType) &&
                        ((this.nsfw == null) ? (that.nsfw == null) : this.nsfw.equals(that.nsfw)) &&
                        (this.originalFilename.equals(that.originalFilename)) &&
                        (this.originalImage.equals(that.originalImage)) &&
                        ((this.postProcess == null) ? (that.postProcess == null) : this.postProcess.equals(that.postProcess)) &&
                        (this.status.equals(that.status)) &&
                        (this.thumbnailImage.equals(that.thumbnailImage)) &&
                        (this.title.equals(that.title)) &&
                        (this.uploadDate.equals(that.uploadDate)) &&
                        (this.userTags.equals(that.userTags));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                // Same multiply-then-XOR fold as the other classes, over all sixteen fields in
                // declaration order; each nullable field adds 0 when null, so two Items equal
                // under equals produce the same hash.
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= clarifaiTags.hashCode();
                h *= 1000003;
                h ^= (dateTaken == null) ? 0 : dateTaken.hashCode();
                h *= 1000003;
                h ^= (description == null) ? 0 : description.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                h *= 1000003;
                h ^= image.hashCode();
                h *= 1000003;
                // Boxing the primitive gives Boolean's fixed hash codes for true and false, so the
                // flag affects the result like any other field.
                h ^= Boolean.valueOf(isVideoType).hashCode();
                h *= 1000003;
                h ^= (nsfw == null) ? 0 : nsfw.hashCode();
                h *= 1000003;
                h ^= originalFilename.hashCode();
                h *= 1000003;
                h ^= originalImage.hashCode();
                h *= 1000003;
                h ^= (postProcess == null) ? 0 : postProcess.hashCode();
                h *= 1000003;
                h ^= status.hashCode();
                h *= 1000003;
                h ^= thumbnailImage.hashCode();
                h *= 1000003;
                h ^= title.hashCode();
                h *= 1000003;
                h ^= uploadDate.hashCode();
                h *= 1000003;
                h ^= userTags.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Holds one mapper per nested object type, created once and reused for every item in the
         * page.
         */
        public static final class Mapper implements ResponseFieldMapper<Item> {
            public final Image.Mapper imageFieldMapper = new Image.Mapper();

            public final OriginalImage.Mapper originalImageFieldMapper = new OriginalImage.Mapper();

            public final ThumbnailImage.Mapper thumbnailImageFieldMapper = new ThumbnailImage.Mapper();

            @Override
            public Item map(ResponseReader reader) {
                final RealResponseReader realReader = (RealResponseReader) reader;
                // Reads must follow the indices of $responseFields; moving an entry in that array
                // without changing the index used here would read the wrong field under the wrong
                // type.
                final String __typename = realReader.readString($responseFields[0]);
                // Each element is read as a plain string; the mapper does not check the elements,
                // only the constructor's check that the list itself is non-null.
                final List<String> clarifaiTags = realReader.readList($responseFields[1], new ResponseReader.ListReader() {
                    @Override
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readString();
                    }
                });
                final String dateTaken = realReader.readString($responseFields[2]);
                final String description = realReader.readString($responseFields[3]);
                final String id = realReader.readString($responseFields[4]);
                // The returned Object is cast to Image; a null object value passes through and is
                // then rejected by the Item constructor.
                final Image image = (Image) realReader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader reader) {
                        return imageFieldMapper.map(reader);
                    }
                });
                // readBoolean returns a Boolean that is unboxed into the primitive here, so a null
                // value in the response would throw at this line rather than at the constructor
                // check.
                final boolean isVideoType = realReader.readBoolean($responseFields[6]);
                // Kept boxed, so a missing or null nsfw stays null instead of becoming false.
                final Boolean nsfw = realReader.readBoolean($responseFields[7]);
                final String originalFilename = realReader.readString($responseFields[8]);
                final OriginalImage originalImage = (OriginalImage) realReader.readObject($responseFields[9], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader reader) {
                        return originalImageFieldMapper.map(reader);
                    }
                });
                // The enum value arrives as a string; it is converted only when non-null, so a
                // null postProcess stays null and safeValueOf is never given null on this path.
                final String postProcessValue = realReader.readString($responseFields[10]);
                final ImageProcessStatus postProcess = postProcessValue != null ? ImageProcessStatus.safeValueOf(postProcessValue) : null;
                // Each string element is converted with MediaStatus.safeValueOf in the order
                // received, producing a list the same length as the response list.
                final List<MediaStatus> status = realReader.readList($responseFields[11], new ResponseReader.ListReader() {
                    @Override
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        return MediaStatus.safeValueOf(listItemReader.readString());
                    }
                });
                // Mapped with the shared ThumbnailImage mapper; its height and width are read as
                // primitive ints.
                final ThumbnailImage thumbnailImage = (ThumbnailImage) realReader.readObject($responseFields[12], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader reader) {
                        return thumbnailImageFieldMapper.map(reader);
                    }
                });
                final String title = realReader.readString($responseFields[13]);
                final String uploadDate = realReader.readString($responseFields[14]);
                final List<String> userTags = realReader.readList($responseFields[15], new ResponseReader.ListReader() {
                    @Override
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readString();
                    }
                });
                // Argument order must match the constructor signature exactly; several
                // neighbouring parameters share the type String, so a swap would compile and
                // silently mix fields.
                return new Item(__typename, clarifaiTags, dateTaken, description, id, image, isVideoType, nsfw,
                        originalFilename, originalImage, postProcess, status, thumbnailImage, title, uploadDate, userTags);
            }
        }
    }

    /**
     * A nested object with a required type name and a required url; it has the same fields, checks
     * and equality rules as OriginalImage but remains a distinct type, so an Image never equals an
     * OriginalImage.
     */
    public static class Image {
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("url", "url", null, false, Collections.emptyList())
        };

        public final String __typename;

        public final String url;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Both arguments must be non-null, which lets equals and hashCode use them without guards.
         */
        public Image(String __typename, String url) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            Utils.checkNotNull(url, "url == null");
            this.url = url;
        }

        public String __typename() {
            return this.__typename;
        }

        public String url() {
            return this.url;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Image{"
                        + "__typename=" + __typename + ", "
                        + "url=" + url
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Image) {
                Image that = (Image) o;
                return (this.__typename.equals(that.__typename)) &&
                        (this.url.equals(that.url));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // For two fields the hash is ((1000003 ^ typeHash) * 1000003) ^ urlHash, with int
                // overflow wrapping.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= url.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Reads index 0 then index 1 of this class's own $responseFields; the constructor then
         * rejects a null value in either field.
         */
        public static final class Mapper implements ResponseFieldMapper<Image> {
            @Override
            public Image map(ResponseReader reader) {
                final RealResponseReader realReader = (RealResponseReader) reader;
                final String __typename = realReader.readString($responseFields[0]);
                final String url = realReader.readString($responseFields[1]);
                return new Image(__typename, url);
            }
        }
    }

    /**
     * Same shape as Image: a required type name and url, both checked in the constructor and both
     * used in equals and hashCode.
     */
    public static class OriginalImage {
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("url", "url", null, false, Collections.emptyList())
        };

        public final String __typename;

        public final String url;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Null in either field fails here with the matching message.
         */
        public OriginalImage(String __typename, String url) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            Utils.checkNotNull(url, "url == null");
            this.url = url;
        }

        public String __typename() {
            return this.__typename;
        }

        public String url() {
            return this.url;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "OriginalImage{"
                        + "__typename=" + __typename + ", "
                        + "url=" + url
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof OriginalImage) {
                OriginalImage that = (OriginalImage) o;
                return (this.__typename.equals(that.__typename)) &&
                        (this.url.equals(that.url));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= url.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Reads the two string fields by index and builds the object; no extra conversion happens.
         */
        public static final class Mapper implements ResponseFieldMapper<OriginalImage> {
            @Override
            public OriginalImage map(ResponseReader reader) {
                final RealResponseReader realReader = (RealResponseReader) reader;
                final String __typename = realReader.readString($responseFields[0]);
                final String url = realReader.readString($responseFields[1]);
                return new OriginalImage(__typename, url);
            }
        }
    }

    /**
     * Adds integer height and width to the type name and url; all four fields are declared
     * non-optional in $responseFields.
     */
    public static class ThumbnailImage {
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forInt("height", "height", null, false, Collections.emptyList()),
                ResponseField.forString("url", "url", null, false, Collections.emptyList()),
                ResponseField.forInt("width", "width", null, false, Collections.emptyList())
        };

        public final String __typename;

        public final int height;

        public final String url;

        public final int width;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Only the two strings are null-checked, since height and width are primitives and cannot
         * be null.
         */
        public ThumbnailImage(String __typename, int height, String url, int width) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            this.height = height;
            Utils.checkNotNull(url, "url == null");
            this.url = url;
            this.width = width;
        }

        public String __typename() {
            return this.__typename;
        }

        public int height() {
            return this.height;
        }

        public String url() {
            return this.url;
        }

        public int width() {
            return this.width;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "ThumbnailImage{"
                        + "__typename=" + __typename + ", "
                        + "height=" + height + ", "
                        + "url=" + url + ", "
                        + "width=" + width
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ThumbnailImage) {
                ThumbnailImage that = (ThumbnailImage) o;
                // Integers are compared with ==; the strings rely on the constructor's non-null
                // guarantee.
                return (this.__typename.equals(that.__typename)) &&
                        (this.height == that.height) &&
                        (this.url.equals(that.url)) &&
                        (this.width == that.width);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                // The int value is XORed in directly instead of a hashCode call; for height 0 this
                // step leaves h unchanged before the next multiply.
                h ^= height;
                h *= 1000003;
                h ^= url.hashCode();
                h *= 1000003;
                h ^= width;
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<ThumbnailImage> {
            @Override
            public ThumbnailImage map(ResponseReader reader) {
                final RealResponseReader realReader = (RealResponseReader) reader;
                final String __typename = realReader.readString($responseFields[0]);
                // readInt's boxed result is unboxed into a primitive, so a null height or width in
                // the response would throw here.
                final int height = realReader.readInt($responseFields[1]);
                final String url = realReader.readString($responseFields[2]);
                final int width = realReader.readInt($responseFields[3]);
                return new ThumbnailImage(__typename, height, url, width);
            }
        }
    }

    /**
     * Declares albumId as String! and the other three variables as nullable, which matches
     * Variables always sending albumId and sending the others only when defined; each selection
     * level asks for __typename, which the mappers read at index 0.
     */
    public static final String QUERY_DOCUMENT = "query GetAlbumImagesV2($albumId: String!, $scrollPointer: String, $pageSize: Int, $sortBy: Sorter) {\n"
            + "  getAlbumImagesV2(albumId: $albumId, scrollPointer: $scrollPointer, pageSize: $pageSize, sortBy: $sortBy) "
            + "{\n"
            + "    __typename\n"
            + "    scrollPointer\n"
            + "    items {\n"
            + "      __typename\n"
            + "      clarifaiTags\n"
            + "      dateTaken\n"
            + "      description\n"
            + "      id\n"
            + "      image {\n"
            + "        __typename\n"
            + "        url\n"
            + "      }\n"
            + "      isVideoType\n"
            + "      nsfw\n"
            + "      originalFilename\n"
            + "      originalImage {\n"
            + "        __typename\n"
            + "        url\n"
            + "      }\n"
            + "      postProcess\n"
            + "      status\n"
            + "      thumbnailImage {\n"
            + "        __typename\n"
            + "        height\n"
            + "        url\n"
            + "        width\n"
            + "      }\n"
            + "      title\n"
            + "      uploadDate\n"
            + "      userTags\n"
            + "    }\n"
            + "  }\n"
            + "}";
}
