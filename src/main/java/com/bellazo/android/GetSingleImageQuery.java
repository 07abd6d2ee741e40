/*
 * Describes a GraphQL query that fetches one image record by its string id and turns the reply
 * into immutable value objects. A caller builds GetSingleImageQuery with an id, either directly or
 * through Builder, and the id is wrapped in Variables; the query exposes its text, an id string
 * and its name to the client library. The library calls responseFieldMapper() to parse the reply.
 * Data.Mapper reads the top-level "image" object and hands it to Image.Mapper, which passes the
 * three nested objects to the Image1, ThumbnailImage and OriginalImage mappers. Each value class
 * pairs a static $responseFields array with a Mapper that reads that array by index, so the array
 * order, the mapper's reads and the selections in QUERY_DOCUMENT have to stay in step.
 */
package com.bellazo.android;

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

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public final class GetSingleImageQuery implements Query<GetSingleImageQuery.Data, GetSingleImageQuery.Data, GetSingleImageQuery.Variables> {
    /**
     * A fixed identifier string for this operation. operationId() returns the same literal instead
     * of reading this constant, so a change to one has to be made to the other as well.
     */
    public static final String OPERATION_ID = "93cc9104956c244d9479cc917ae14550d7cb206fd2c5d56ff56ebe08e566de8a";
    /**
     * The text selects exactly the fields listed in the $responseFields arrays below, in the same
     * order. The top-level image(id:) selection maps to Image, and the nested image { url }
     * selection maps to Image1. A field added here but not to the matching array and mapper is
     * never read.
     */
    public static final String QUERY_DOCUMENT = "query GetSingleImage($imageId: String!) {\n"
            + "  image(id: $imageId) {\n"
            + "    __typename\n"
            + "    id\n"
            + "    username\n"
            + "    title\n"
            + "    description\n"
            + "    originalFilename\n"
            + "    uploadDate\n"
            + "    dateTaken\n"
            + "    userTags\n"
            + "    clarifaiTags\n"
            + "    image {\n"
            + "      __typename\n"
            + "      url\n"
            + "    }\n"
            + "    thumbnailImage {\n"
            + "      __typename\n"
            + "      height\n"
            + "      url\n"
            + "      width\n"
            + "    }\n"
            + "    originalImage {\n"
            + "      __typename\n"
            + "      url\n"
            + "    }\n"
            + "    nsfw\n"
            + "    postProcess\n"
            + "    status\n"
            + "    isVideoType\n"
            + "    isMobileUpload\n"
            + "  }\n"
            + "}";
    /**
     * Returns the same name as the "query GetSingleImage" header in the text, and one shared
     * instance serves every query object.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "GetSingleImage";
        }
    };
    /**
     * Set once in the constructor and never replaced, so variables() returns the same object on
     * every call.
     */
    private final GetSingleImageQuery.Variables variables;

    /**
     * Rejects a null id at once with the message "imageId == null", so every query built this way
     * carries a non-null id. An empty string is not rejected.
     */
    public GetSingleImageQuery(String imageId) {
        Utils.checkNotNull(imageId, "imageId == null");
        this.variables = new GetSingleImageQuery.Variables(imageId);
    }

    public OperationName name() {
        return OPERATION_NAME;
    }

    public String operationId() {
        return "93cc9104956c244d9479cc917ae14550d7cb206fd2c5d56ff56ebe08e566de8a";
    }

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Data is both the parsed type and the wrapped type, so wrapping is the identity and hands
     * back the same instance.
     */
    public GetSingleImageQuery.Data wrapData(GetSingleImageQuery.Data data) {
        return data;
    }

    public GetSingleImageQuery.Variables variables() {
        return this.variables;
    }

    /**
     * Each call returns a fresh Data.Mapper, which creates its own Image.Mapper and nested
     * mappers. None of these mappers keep state between map calls.
     */
    public ResponseFieldMapper<GetSingleImageQuery.Data> responseFieldMapper() {
        return new GetSingleImageQuery.Data.Mapper();
    }

    public static GetSingleImageQuery.Builder builder() {
        return new GetSingleImageQuery.Builder();
    }

    /**
     * Mutable helper: imageId can be set any number of times and the last value wins. build()
     * checks for an unset id itself, and the constructor then repeats the same check.
     */
    public static final class Builder {
        private String imageId;

        public GetSingleImageQuery.Builder imageId(String imageId) {
            this.imageId = imageId;
            return this;
        }

        /**
         * A Builder can build more than once, and each call yields a new query carrying the
         * current id.
         */
        public GetSingleImageQuery build() {
            Utils.checkNotNull(this.imageId, "imageId == null");
            return new GetSingleImageQuery(this.imageId);
        }
    }

    /**
     * Holds the single query variable both as a field and in valueMap under the key "imageId".
     * That key is the name the query text declares as $imageId and the name Data's argument map
     * refers to.
     */
    public static final class Variables extends Operation.Variables {
        private final String imageId;
        /**
         * transient keeps the map out of Java serialization. LinkedHashMap keeps keys in insertion
         * order, which only matters once there is more than one key.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        /**
         * No null check is done here. The id is checked only when this object is created through
         * GetSingleImageQuery or its Builder.
         */
        public Variables(String imageId) {
            this.imageId = imageId;
            this.valueMap.put("imageId", imageId);
        }

        public String imageId() {
            return this.imageId;
        }

        /**
         * Callers get a read-only view of the live map, so put or remove on the view throws
         * UnsupportedOperationException.
         */
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(this.valueMap);
        }

        /**
         * Writes the id as a string input under the same "imageId" key that valueMap uses.
         */
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("imageId", Variables.this.imageId);
                }
            };
        }
    }

    /**
     * Root of the reply, holding the one top-level image field. That field may be null, because it
     * is declared optional in $responseFields and the constructor does not check it.
     */
    public static class Data implements Operation.Data {
        public static final ResponseField[] $responseFields;
        public final GetSingleImageQuery.Image image;
        /**
         * Lazy caches that toString and hashCode fill on first use. They are volatile so that
         * another thread sees a completed value.
         */
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Data(GetSingleImageQuery.Image image) {
            this.image = image;
        }

        public GetSingleImageQuery.Image image() {
            return this.image;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        /**
         * The text is built on the first call and the same string is returned afterwards. Two
         * threads racing here may each build one, but both build equal text.
         */
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Data{image=" + this.image + "}";
            }

            return this.$toString;
        }

        /**
         * Two Data objects are equal when their image fields are both null or are equal by
         * Image.equals. The identity test comes first as a shortcut.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof GetSingleImageQuery.Data) {
                GetSingleImageQuery.Data that = (GetSingleImageQuery.Data)o;
                return this.image == null ? that.image == null : this.image.equals(that.image);
            } else {
                return false;
            }
        }

        /**
         * Uses the multiply-then-XOR pattern shared by every value class here, and int overflow
         * wraps silently. With a null image, h = 1 * 1000003 ^ 0 = 1000003. With an image whose
         * hash is 5, h = 1000003 ^ 5 = 1000006. equals and hashCode agree because both look only
         * at image.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.image == null ? 0 : this.image.hashCode();
                // The hash is stored before the flag. Both are volatile, so a thread that sees
                // $hashCodeMemoized as true also sees the finished hash and not the default 0.
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        static {
            // The "id" argument refers to the query variable "imageId".
            Map<String, Object> variableRef = new HashMap<>(2);
            variableRef.put("kind", "Variable");
            variableRef.put("variableName", "imageId");
            // Both maps are wrapped unmodifiable before they go into the shared static descriptor,
            // so the descriptor cannot be changed through them.
            Map<String, Object> arguments = new HashMap<>(1);
            arguments.put("id", Collections.unmodifiableMap(variableRef));
            // Index 0 is the only field here. The fourth argument, true, marks image as optional,
            // which matches the Data constructor accepting null.
            $responseFields = new ResponseField[]{ResponseField.forObject("image", "image", Collections.unmodifiableMap(arguments), true, Collections.emptyList())};
        }

        public static final class Mapper implements ResponseFieldMapper<GetSingleImageQuery.Data> {
            /**
             * Created once per Data.Mapper and reused on every map call. Image.Mapper holds
             * nothing but its own nested mappers, which keep no state.
             */
            public final GetSingleImageQuery.Image.Mapper imageFieldMapper = new GetSingleImageQuery.Image.Mapper();

            public Mapper() {
            }

            public GetSingleImageQuery.Data map(ResponseReader responseReader) {
                // The reader is cast to the concrete RealResponseReader type, and a reader of any other
                // type fails with ClassCastException. The nested object is built by
                // imageFieldMapper from $responseFields[0].
                return new GetSingleImageQuery.Data((GetSingleImageQuery.Image)((RealResponseReader)responseReader).readObject(GetSingleImageQuery.Data.$responseFields[0], new ResponseReader.ObjectReader() {
                    // readObject returns whatever this callback returns, which is why the cast of
                    // its result to Image holds.
                    public Object read(ResponseReader reader) {
                        return Mapper.this.imageFieldMapper.map(reader);
                    }
                }));
            }
        }
    }

    /**
     * One image record. The fields that may be null are exactly the four marked optional in
     * $responseFields: description, dateTaken, nsfw and postProcess. Every other reference field
     * is checked in the constructor, and isVideoType and isMobileUpload are primitives.
     */
    public static class Image {
        public static final ResponseField[] $responseFields;
        public final String __typename;
        @Deprecated
        public final String id;
        public final String username;
        public final String title;
        public final String description;
        public final String originalFilename;
        public final String uploadDate;
        public final String dateTaken;
        public final List<String> userTags;
        @Deprecated
        public final List<String> clarifaiTags;
        @Deprecated
        public final GetSingleImageQuery.Image1 image;
        @Deprecated
        public final GetSingleImageQuery.ThumbnailImage thumbnailImage;
        public final GetSingleImageQuery.OriginalImage originalImage;
        /**
         * Boxed so that a null from the reply stays null instead of becoming false.
         */
        public final Boolean nsfw;
        @Deprecated
        public final ImageProcessStatus postProcess;
        public final List<MediaStatus> status;
        public final boolean isVideoType;
        public final boolean isMobileUpload;
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        /**
         * The parameter order mirrors $responseFields, and Image.Mapper passes its values by
         * position. Since many parameters are Strings, swapping two of them in a call still
         * compiles but mixes up the fields.
         */
        public Image(String __typename, @Deprecated String id, String username, String title, String description, String originalFilename, String uploadDate, String dateTaken, List<String> userTags, @Deprecated List<String> clarifaiTags, @Deprecated GetSingleImageQuery.Image1 image, @Deprecated GetSingleImageQuery.ThumbnailImage thumbnailImage, GetSingleImageQuery.OriginalImage originalImage, Boolean nsfw, @Deprecated ImageProcessStatus postProcess, List<MediaStatus> status, boolean isVideoType, boolean isMobileUpload) {
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            Utils.checkNotNull(id, "id == null");
            this.id = id;
            Utils.checkNotNull(username, "username == null");
            this.username = username;
            Utils.checkNotNull(title, "title == null");
            this.title = title;
            // description is optional in $responseFields, so it is stored without a check. The
            // same holds for dateTaken, nsfw and postProcess below.
            this.description = description;
            Utils.checkNotNull(originalFilename, "originalFilename == null");
            this.originalFilename = originalFilename;
            Utils.checkNotNull(uploadDate, "uploadDate == null");
            this.uploadDate = uploadDate;
            this.dateTaken = dateTaken;
            Utils.checkNotNull(userTags, "userTags == null");
            // The list reference is stored as given, so the caller and this object share the same
            // list instance.
            this.userTags = userTags;
            Utils.checkNotNull(clarifaiTags, "clarifaiTags == null");
            this.clarifaiTags = clarifaiTags;
            Utils.checkNotNull(image, "image == null");
            this.image = image;
            Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
            this.thumbnailImage = thumbnailImage;
            Utils.checkNotNull(originalImage, "originalImage == null");
            this.originalImage = originalImage;
            this.nsfw = nsfw;
            this.postProcess = postProcess;
            Utils.checkNotNull(status, "status == null");
            this.status = status;
            this.isVideoType = isVideoType;
            this.isMobileUpload = isMobileUpload;
        }

        public String __typename() {
            return this.__typename;
        }

        @Deprecated
        public String id() {
            return this.id;
        }

        public String username() {
            return this.username;
        }

        public String title() {
            return this.title;
        }

        public String description() {
            return this.description;
        }

        public String originalFilename() {
            return this.originalFilename;
        }

        public String uploadDate() {
            return this.uploadDate;
        }

        public String dateTaken() {
            return this.dateTaken;
        }

        public List<String> userTags() {
            return this.userTags;
        }

        @Deprecated
        public List<String> clarifaiTags() {
            return this.clarifaiTags;
        }

        @Deprecated
        public GetSingleImageQuery.Image1 image() {
            return this.image;
        }

        @Deprecated
        public GetSingleImageQuery.ThumbnailImage thumbnailImage() {
            return this.thumbnailImage;
        }

        public GetSingleImageQuery.OriginalImage originalImage() {
            return this.originalImage;
        }

        public Boolean nsfw() {
            return this.nsfw;
        }

        @Deprecated
        public ImageProcessStatus postProcess() {
            return this.postProcess;
        }

        public List<MediaStatus> status() {
            return this.status;
        }

        public boolean isVideoType() {
            return this.isVideoType;
        }

        public boolean isMobileUpload() {
            return this.isMobileUpload;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        /**
         * Lists every field in declaration order and is computed only once. Nested objects
         * contribute their own toString output.
         */
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Image{__typename=" + this.__typename + ", id=" + this.id + ", username=" + this.username + ", title=" + this.title + ", description=" + this.description + ", originalFilename=" + this.originalFilename + ", uploadDate=" + this.uploadDate + ", dateTaken=" + this.dateTaken + ", userTags=" + this.userTags + ", clarifaiTags=" + this.clarifaiTags + ", image=" + this.image + ", thumbnailImage=" + this.thumbnailImage + ", originalImage=" + this.originalImage + ", nsfw=" + this.nsfw + ", postProcess=" + this.postProcess + ", status=" + this.status + ", isVideoType=" + this.isVideoType + ", isMobileUpload=" + this.isMobileUpload + "}";
            }

            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof GetSingleImageQuery.Image) {
                GetSingleImageQuery.Image that = (GetSingleImageQuery.Image)o;
                // Required fields are compared with equals directly, since the constructor
                // guarantees they are non-null. The four optional fields treat null as equal only
                // to null, and the two flags compare by value. The && chain stops at the first
                // difference.
                return this.__typename.equals(that.__typename) && this.id.equals(that.id) && this.username.equals(that.username) && this.title.equals(that.title) && (this.description == null ? that.description == null : this.description.equals(that.description)) && this.originalFilename.equals(that.originalFilename) && this.uploadDate.equals(that.uploadDate) && (this.dateTaken == null ? that.dateTaken == null : this.dateTaken.equals(that.dateTaken)) && this.userTags.equals(that.userTags) && this.clarifaiTags.equals(that.clarifaiTags) && this.image.equals(that.image) && this.thumbnailImage.equals(that.thumbnailImage) && this.originalImage.equals(that.originalImage) && (this.nsfw == null ? that.nsfw == null : this.nsfw.equals(that.nsfw)) && (this.postProcess == null ? that.postProcess == null : this.postProcess.equals(that.postProcess)) && this.status.equals(that.status) && this.isVideoType == that.isVideoType && this.isMobileUpload == that.isMobileUpload;
            } else {
                return false;
            }
        }

        /**
         * Eighteen rounds, one per field in declaration order, each multiplying by 1000003 and
         * then XORing in the field's hash, with a null optional field contributing 0. Because the
         * order matters, swapping two fields of equal hash can still change the result through the
         * multiplications.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.id.hashCode();
                h *= 1000003;
                h ^= this.username.hashCode();
                h *= 1000003;
                h ^= this.title.hashCode();
                h *= 1000003;
                h ^= this.description == null ? 0 : this.description.hashCode();
                h *= 1000003;
                h ^= this.originalFilename.hashCode();
                h *= 1000003;
                h ^= this.uploadDate.hashCode();
                h *= 1000003;
                h ^= this.dateTaken == null ? 0 : this.dateTaken.hashCode();
                h *= 1000003;
                h ^= this.userTags.hashCode();
                h *= 1000003;
                h ^= this.clarifaiTags.hashCode();
                h *= 1000003;
                h ^= this.image.hashCode();
                h *= 1000003;
                h ^= this.thumbnailImage.hashCode();
                h *= 1000003;
                h ^= this.originalImage.hashCode();
                h *= 1000003;
                h ^= this.nsfw == null ? 0 : this.nsfw.hashCode();
                h *= 1000003;
                h ^= this.postProcess == null ? 0 : this.postProcess.hashCode();
                h *= 1000003;
                h ^= this.status.hashCode();
                h *= 1000003;
                // Boxing gives Boolean.hashCode, which is 1231 for true and 1237 for false, so
                // both flags always change the hash.
                h ^= ((Boolean)this.isVideoType).hashCode();
                h *= 1000003;
                h ^= ((Boolean)this.isMobileUpload).hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        static {
            // Eighteen descriptors, indexed 0 to 17 in the order Image.Mapper reads them and
            // QUERY_DOCUMENT selects them, with the fourth argument marking a field optional.
            // postProcess is described as a string here and becomes an enum only in the mapper.
            $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("id", "id", null, false, Collections.emptyList()), ResponseField.forString("username", "username", null, false, Collections.emptyList()), ResponseField.forString("title", "title", null, false, Collections.emptyList()), ResponseField.forString("description", "description", null, true, Collections.emptyList()), ResponseField.forString("originalFilename", "originalFilename", null, false, Collections.emptyList()), ResponseField.forString("uploadDate", "uploadDate", null, false, Collections.emptyList()), ResponseField.forString("dateTaken", "dateTaken", null, true, Collections.emptyList()), ResponseField.forList("userTags", "userTags", null, false, Collections.emptyList()), ResponseField.forList("clarifaiTags", "clarifaiTags", null, false, Collections.emptyList()), ResponseField.forObject("image", "image", null, false, Collections.emptyList()), ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()), ResponseField.forObject("originalImage", "originalImage", null, false, Collections.emptyList()), ResponseField.forBoolean("nsfw", "nsfw", null, true, Collections.emptyList()), ResponseField.forString("postProcess", "postProcess", null, true, Collections.emptyList()), ResponseField.forList("status", "status", null, false, Collections.emptyList()), ResponseField.forBoolean("isVideoType", "isVideoType", null, false, Collections.emptyList()), ResponseField.forBoolean("isMobileUpload", "isMobileUpload", null, false, Collections.emptyList())};
        }

        public static final class Mapper implements ResponseFieldMapper<GetSingleImageQuery.Image> {
            /**
             * One mapper per nested object type, created with this Mapper and reused on every
             * call. They keep no state of their own.
             */
            public final GetSingleImageQuery.Image1.Mapper image1FieldMapper = new GetSingleImageQuery.Image1.Mapper();
            public final GetSingleImageQuery.ThumbnailImage.Mapper thumbnailImageFieldMapper = new GetSingleImageQuery.ThumbnailImage.Mapper();
            public final GetSingleImageQuery.OriginalImage.Mapper originalImageFieldMapper = new GetSingleImageQuery.OriginalImage.Mapper();

            public Mapper() {
            }

            public GetSingleImageQuery.Image map(ResponseReader responseReader) {
                RealResponseReader fieldReader = (RealResponseReader)responseReader;
                // Reads go strictly by index into $responseFields, so index 10 is the nested image
                // object and index 14 is postProcess. Reordering the array without changing the
                // reads here changes which value lands in which constructor parameter.
                String __typename = fieldReader.readString(GetSingleImageQuery.Image.$responseFields[0]);
                String id = fieldReader.readString(GetSingleImageQuery.Image.$responseFields[1]);
                String username = fieldReader.readString(GetSingleImageQuery.Image.$responseFields[2]);
                String title = fieldReader.readString(GetSingleImageQuery.Image.$responseFields[3]);
                String description = fieldReader.readString(GetSingleImageQuery.Image.$responseFields[4]);
                String originalFilename = fieldReader.readString(GetSingleImageQuery.Image.$responseFields[5]);
                String uploadDate = fieldReader.readString(GetSingleImageQuery.Image.$responseFields[6]);
                String dateTaken = fieldReader.readString(GetSingleImageQuery.Image.$responseFields[7]);
                // Each list item is read as a plain string, and the same callback shape serves
                // clarifaiTags below.
                List<String> userTags = fieldReader.readList(GetSingleImageQuery.Image.$responseFields[8], new ResponseReader.ListReader() {
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readString();
                    }
                });
                List<String> clarifaiTags = fieldReader.readList(GetSingleImageQuery.Image.$responseFields[9], new ResponseReader.ListReader() {
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readString();
                    }
                });
                // The reader hands the nested JSON object to this callback, which delegates to the
                // shared Image1 mapper. The result comes back as Object and is cast.
                GetSingleImageQuery.Image1 image = (GetSingleImageQuery.Image1)fieldReader.readObject(GetSingleImageQuery.Image.$responseFields[10], new ResponseReader.ObjectReader() {
                    public Object read(ResponseReader reader) {
                        return Mapper.this.image1FieldMapper.map(reader);
                    }
                });
                GetSingleImageQuery.ThumbnailImage thumbnailImage = (GetSingleImageQuery.ThumbnailImage)fieldReader.readObject(GetSingleImageQuery.Image.$responseFields[11], new ResponseReader.ObjectReader() {
                    public Object read(ResponseReader reader) {
                        return Mapper.this.thumbnailImageFieldMapper.map(reader);
                    }
                });
                GetSingleImageQuery.OriginalImage originalImage = (GetSingleImageQuery.OriginalImage)fieldReader.readObject(GetSingleImageQuery.Image.$responseFields[12], new ResponseReader.ObjectReader() {
                    public Object read(ResponseReader reader) {
                        return Mapper.this.originalImageFieldMapper.map(reader);
                    }
                });
                Boolean nsfw = fieldReader.readBoolean(GetSingleImageQuery.Image.$responseFields[13]);
                // Read as a raw string and converted in the constructor call below, where a null
                // stays null and never reaches ImageProcessStatus.safeValueOf.
                String postProcess = fieldReader.readString(GetSingleImageQuery.Image.$responseFields[14]);
                // Each string item is converted on its own, so the list holds MediaStatus values
                // in place of the raw strings.
                List<MediaStatus> status = fieldReader.readList(GetSingleImageQuery.Image.$responseFields[15], new ResponseReader.ListReader() {
                    public Object read(ResponseReader.ListItemReader listItemReader) {
                        return MediaStatus.safeValueOf(listItemReader.readString());
                    }
                });
                // Both flags are declared non-optional in $responseFields and are held in
                // primitive locals.
                boolean isVideoType = fieldReader.readBoolean(GetSingleImageQuery.Image.$responseFields[16]);
                boolean isMobileUpload = fieldReader.readBoolean(GetSingleImageQuery.Image.$responseFields[17]);
                // The values are passed by position in constructor order. The constructor's null
                // checks then reject any required field that the reply left null.
                return new GetSingleImageQuery.Image(__typename, id, username, title, description, originalFilename, uploadDate, dateTaken, userTags, clarifaiTags, image, thumbnailImage, originalImage, nsfw, postProcess != null ? ImageProcessStatus.safeValueOf(postProcess) : null, status, isVideoType, isMobileUpload);
            }
        }
    }

    /**
     * Nested originalImage { url } object. It has the same shape as Image1 but is a separate
     * class, and because equals tests instanceof, an OriginalImage never equals an Image1 even
     * when every field matches.
     */
    public static class OriginalImage {
        public static final ResponseField[] $responseFields;
        public final String __typename;
        public final String url;
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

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

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "OriginalImage{__typename=" + this.__typename + ", url=" + this.url + "}";
            }

            return this.$toString;
        }

        /**
         * Both fields are non-null by construction, so plain equals is used with no null handling.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof GetSingleImageQuery.OriginalImage) {
                GetSingleImageQuery.OriginalImage that = (GetSingleImageQuery.OriginalImage)o;
                return this.__typename.equals(that.__typename) && this.url.equals(that.url);
            } else {
                return false;
            }
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.url.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        static {
            // Both fields are non-optional, which matches the two null checks in the constructor.
            $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("url", "url", null, false, Collections.emptyList())};
        }

        public static final class Mapper implements ResponseFieldMapper<GetSingleImageQuery.OriginalImage> {
            public Mapper() {
            }

            /**
             * Reads index 0 and then index 1 straight into the constructor, which rejects a null
             * in either one.
             */
            public GetSingleImageQuery.OriginalImage map(ResponseReader responseReader) {
                RealResponseReader fieldReader = (RealResponseReader)responseReader;
                return new GetSingleImageQuery.OriginalImage(fieldReader.readString(GetSingleImageQuery.OriginalImage.$responseFields[0]), fieldReader.readString(GetSingleImageQuery.OriginalImage.$responseFields[1]));
            }
        }
    }

    /**
     * Nested thumbnailImage object. Its height and width are primitive ints read with readInt, so
     * they cannot be null.
     */
    public static class ThumbnailImage {
        public static final ResponseField[] $responseFields;
        public final String __typename;
        public final int height;
        public final String url;
        public final int width;
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        /**
         * The parameter order is height, url, width, following the query's selection order. The
         * mapper passes the values by position, so swapping the two ints in a call compiles and
         * silently swaps the dimensions.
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

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "ThumbnailImage{__typename=" + this.__typename + ", height=" + this.height + ", url=" + this.url + ", width=" + this.width + "}";
            }

            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof GetSingleImageQuery.ThumbnailImage) {
                GetSingleImageQuery.ThumbnailImage that = (GetSingleImageQuery.ThumbnailImage)o;
                return this.__typename.equals(that.__typename) && this.height == that.height && this.url.equals(that.url) && this.width == that.width;
            } else {
                return false;
            }
        }

        /**
         * The ints enter the hash as their own value, which is the same value Integer.hashCode
         * would give. A height of 0 leaves h unchanged at its XOR step and affects the result only
         * through the multiplications that follow.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.height;
                h *= 1000003;
                h ^= this.url.hashCode();
                h *= 1000003;
                h ^= this.width;
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        static {
            // Indices 0 to 3 are __typename, height, url and width, the order in which the mapper
            // passes them to the constructor.
            $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forInt("height", "height", null, false, Collections.emptyList()), ResponseField.forString("url", "url", null, false, Collections.emptyList()), ResponseField.forInt("width", "width", null, false, Collections.emptyList())};
        }

        public static final class Mapper implements ResponseFieldMapper<GetSingleImageQuery.ThumbnailImage> {
            public Mapper() {
            }

            public GetSingleImageQuery.ThumbnailImage map(ResponseReader responseReader) {
                RealResponseReader fieldReader = (RealResponseReader)responseReader;
                return new GetSingleImageQuery.ThumbnailImage(fieldReader.readString(GetSingleImageQuery.ThumbnailImage.$responseFields[0]), fieldReader.readInt(GetSingleImageQuery.ThumbnailImage.$responseFields[1]), fieldReader.readString(GetSingleImageQuery.ThumbnailImage.$responseFields[2]), fieldReader.readInt(GetSingleImageQuery.ThumbnailImage.$responseFields[3]));
            }
        }
    }

    /**
     * Nested image { url } object of an Image record, shaped like OriginalImage but a separate
     * type.
     */
    public static class Image1 {
        public static final ResponseField[] $responseFields;
        public final String __typename;
        public final String url;
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Image1(String __typename, String url) {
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

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Image1{__typename=" + this.__typename + ", url=" + this.url + "}";
            }

            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof GetSingleImageQuery.Image1) {
                GetSingleImageQuery.Image1 that = (GetSingleImageQuery.Image1)o;
                return this.__typename.equals(that.__typename) && this.url.equals(that.url);
            } else {
                return false;
            }
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.url.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        static {
            // The same two descriptors as OriginalImage, held in a separate array that belongs to
            // this class.
            $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("url", "url", null, false, Collections.emptyList())};
        }

        public static final class Mapper implements ResponseFieldMapper<GetSingleImageQuery.Image1> {
            public Mapper() {
            }

            /**
             * Reads index 0 and then index 1 by position into the constructor, which rejects a
             * null in either one.
             */
            public GetSingleImageQuery.Image1 map(ResponseReader responseReader) {
                RealResponseReader fieldReader = (RealResponseReader)responseReader;
                return new GetSingleImageQuery.Image1(fieldReader.readString(GetSingleImageQuery.Image1.$responseFields[0]), fieldReader.readString(GetSingleImageQuery.Image1.$responseFields[1]));
            }
        }
    }
}
