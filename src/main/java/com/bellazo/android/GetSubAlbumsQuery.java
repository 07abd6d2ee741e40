/*
 * Describes one GraphQL query that fetches the sub-albums of an album by page and sort order, and
 * turns the JSON response into immutable value objects. A caller sets the arguments through
 * Builder or the constructor, and they are held in Variables. Variables exposes them both as an
 * ordered map and through an InputFieldMarshaller, and leaves out pageSize when it is absent. On a
 * response, Data.Mapper reads the getSubAlbums list and hands each element to GetSubAlbum.Mapper.
 * That mapper uses Album.Mapper and Image.Mapper, and Image.Mapper uses ThumbnailImage.Mapper.
 * Each value class caches its toString and hashCode after the first call.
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
import com.bellazo.android.type.AlbumPrivacyMode;
import com.bellazo.android.type.Sorter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class GetSubAlbumsQuery implements Query<GetSubAlbumsQuery.Data, GetSubAlbumsQuery.Data, GetSubAlbumsQuery.Variables> {
  /**
   * Returned unchanged by operationId(). It is a literal and is not derived from QUERY_DOCUMENT at
   * run time, so editing the query text leaves it as it is.
   */
  public static final String OPERATION_ID = "684c1bb745def475615480673323bf0e2d2cb079924f9c6599602e7fb7231548";

  /**
   * Each field selected here has a matching ResponseField entry, in the same order, in the nested
   * class for that level: GetSubAlbum, Album, Image and ThumbnailImage. __typename is requested at
   * every object level because each value class requires it non-null. Of the four variables, only
   * $pageSize is declared without "!".
   */
  public static final String QUERY_DOCUMENT = "query GetSubAlbums($albumId: String!, $page: Int!, $pageSize: Int, $sortBy: Sorter!) {\n"
      + "  getSubAlbums(albumId: $albumId, page: $page, pageSize: $pageSize, sortBy: $sortBy) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    username\n"
      + "    title\n"
      + "    parentAlbumId\n"
      + "    description\n"
      + "    albumCoverId\n"
      + "    imageCount\n"
      + "    totalUserImageCount\n"
      + "    creationDate\n"
      + "    privacyMode\n"
      + "    directLink\n"
      + "    albums {\n"
      + "      __typename\n"
      + "      id\n"
      + "      title\n"
      + "    }\n"
      + "    images {\n"
      + "      __typename\n"
      + "      id\n"
      + "      nsfw\n"
      + "      isVideoType\n"
      + "      uploadDate\n"
      + "      dateTaken\n"
      + "      thumbnailImage {\n"
      + "        __typename\n"
      + "        url\n"
      + "        width\n"
      + "        height\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * A single shared anonymous instance whose name() matches the operation name written in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetSubAlbums";
    }
  };

  /**
   * Built once in the constructor and never replaced, so variables() returns the same object on
   * every call.
   */
  private final Variables variables;

  /**
   * Every reference argument goes through Utils.checkNotNull with a message that names it. page is a
   * primitive and has no such check.
   */
  public GetSubAlbumsQuery(@NotNull String albumId, int page, @NotNull Input<Integer> pageSize,
      @NotNull Sorter sortBy) {
    Utils.checkNotNull(albumId, "albumId == null");
    Utils.checkNotNull(pageSize, "pageSize == null");
    Utils.checkNotNull(sortBy, "sortBy == null");
    // The checks must run before Variables is built. The Variables constructor reads
    // pageSize.defined, so a null wrapper would otherwise fail there with a bare
    // NullPointerException instead of the named message.
    variables = new Variables(albumId, page, pageSize, sortBy);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Returns the shared OPERATION_NAME, so every instance of the query reports the same name
   * object.
   */
  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper is made on every call, and with it a fresh chain of nested mappers. No
   * mapper state is therefore shared between two calls.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data is both the raw and the wrapped type in the Query declaration, so the value is passed
   * through unchanged.
   */
  @Override public Data wrapData(Data data) {
    return data;
  }

  /**
   * Returns an empty Builder. albumId and sortBy must be set before build(), page defaults to 0
   * and pageSize to absent.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the arguments in any order through chained setters. Nothing is checked until build(),
   * except pageSizeInput, which rejects a null wrapper at once.
   */
  public static final class Builder {
    /**
     * Stays null until albumId(...) is called. The annotation is not enforced by the field itself,
     * and a missing value is caught in build().
     */
    private @NotNull String albumId;

    /**
     * Defaults to 0 when page(...) is never called, because an int field cannot be null. build()
     * therefore cannot tell a missing page from page 0.
     */
    private int page;

    /**
     * The default comes from Input.absent(). pageSize is included in the request only when its defined flag is
     * set; see Variables.
     */
    private @NotNull Input<Integer> pageSize = Input.absent();

    /**
     * Null until sortBy(...) is called; build() rejects a missing value with "sortBy == null".
     */
    private @NotNull Sorter sortBy;

    Builder() {
    }

    /**
     * Accepts null without complaint; the check is deferred to build().
     */
    public @NotNull Builder albumId(@NotNull String albumId) {
      this.albumId = albumId;
      return this;
    }

    /**
     * Any int is stored, including zero and negatives; no range check is made here or in
     * Variables.
     */
    public @NotNull Builder page(int page) {
      this.page = page;
      return this;
    }

    /**
     * A null Integer is accepted here and wrapped by Input.fromNullable, unlike pageSizeInput, which takes an
     * already wrapped value.
     */
    public @NotNull Builder pageSize(@Nullable Integer pageSize) {
      // Example: pageSize(20) stores a defined Input holding 20, which Variables then puts in its
      // map and writes as pageSize 20.
      this.pageSize = Input.fromNullable(pageSize);
      return this;
    }

    /**
     * Sets {@link Input} for {@link this#pageSize} variable
     */
    public @NotNull Builder pageSizeInput(@NotNull Input<Integer> pageSize) {
      // The wrapper itself must not be null. The value it holds is what the Variables constructor
      // tests through its defined flag.
      this.pageSize = Utils.checkNotNull(pageSize, "pageSize == null");
      return this;
    }

    /**
     * A null Sorter is accepted here and caught only in build().
     */
    public @NotNull Builder sortBy(@NotNull Sorter sortBy) {
      this.sortBy = sortBy;
      return this;
    }

    /**
     * Checking albumId and sortBy here makes a missing setter call fail with a named message. The
     * constructor repeats these checks and also checks pageSize, which the Builder never leaves
     * null because it starts absent and both setters store a non-null wrapper.
     */
    public @NotNull GetSubAlbumsQuery build() {
      Utils.checkNotNull(albumId, "albumId == null");
      Utils.checkNotNull(sortBy, "sortBy == null");
      return new GetSubAlbumsQuery(albumId, page, pageSize, sortBy);
    }
  }

  /**
   * Holds the four argument values in two forms that must agree: typed fields with getters, and an
   * insertion-ordered map. Both the constructor and marshaller() leave out pageSize under the same
   * defined test, so the map and the written input list the same keys in the same order.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String albumId;

    private final int page;

    private final @NotNull Input<Integer> pageSize;

    private final @NotNull Sorter sortBy;

    /**
     * LinkedHashMap keeps the insertion order albumId, page, pageSize, sortBy, so iteration
     * follows the order of the query's variable list.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(@NotNull String albumId, int page, @NotNull Input<Integer> pageSize,
        @NotNull Sorter sortBy) {
      this.albumId = albumId;
      this.page = page;
      this.pageSize = pageSize;
      this.sortBy = sortBy;
      this.valueMap.put("albumId", albumId);
      // page is autoboxed to an Integer as it enters the map.
      this.valueMap.put("page", page);
      // pageSize is the only variable declared without "!" in QUERY_DOCUMENT, so it is put in the
      // map only when pageSize.defined is true. Otherwise the map holds just albumId, page and sortBy,
      // and $pageSize is not sent at all.
      if (pageSize.defined) {
        // The held value is stored as it is, so a defined Input that holds null puts a null under
        // the pageSize key.
        this.valueMap.put("pageSize", pageSize.value);
      }
      // sortBy is stored as the Sorter object itself, while marshaller() writes it through
      // sortBy.marshaller(). The map therefore holds objects, not their written form.
      this.valueMap.put("sortBy", sortBy);
    }

    public @NotNull String albumId() {
      return albumId;
    }

    public int page() {
      return page;
    }

    /**
     * Returns the wrapper, not the number; callers test defined before they use value.
     */
    public @NotNull Input<Integer> pageSize() {
      return pageSize;
    }

    public @NotNull Sorter sortBy() {
      return sortBy;
    }

    /**
     * Wraps the internal map in a read-only view on each call. Writes through the view throw
     * UnsupportedOperationException, and the view shows the same entries the constructor stored.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Each call returns a new marshaller that reads the final fields when marshal runs. It writes
     * in the same order as the map: albumId, page, pageSize only if defined, then sortBy.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("albumId", albumId);
          writer.writeInt("page", page);
          // Same defined test as the constructor, so a pageSize left absent is neither in valueMap
          // nor written.
          if (pageSize.defined) {
            writer.writeInt("pageSize", pageSize.value);
          }
          // sortBy is written as a nested object through writeObject and the Sorter's own
          // marshaller, not as a scalar.
          writer.writeObject("sortBy", sortBy.marshaller());
        }
      };
    }
  }

  /**
   * This data represents everything that can be fetched in this operation
   */
  public static class Data implements Operation.Data {
    /**
     * Holds a single entry, the getSubAlbums list field, which Data.Mapper reads at index 0.
     */
    public static final ResponseField[] $responseFields;

    static {
      // Builds the argument map for getSubAlbums. Each of the four arguments maps to a small map
      // with kind "Variable" and the variable's name, so each argument refers to the query
      // variable of that name instead of holding a literal value. Every inner map and the outer
      // map are wrapped unmodifiable before they are stored, so the shared ResponseField cannot be
      // changed through them.
      Map<String, Object> arguments = new HashMap<>(4);
      Map<String, Object> albumIdArgument = new HashMap<>(2);
      albumIdArgument.put("kind", "Variable");
      albumIdArgument.put("variableName", "albumId");
      arguments.put("albumId", Collections.unmodifiableMap(albumIdArgument));
      Map<String, Object> pageArgument = new HashMap<>(2);
      pageArgument.put("kind", "Variable");
      pageArgument.put("variableName", "page");
      arguments.put("page", Collections.unmodifiableMap(pageArgument));
      Map<String, Object> pageSizeArgument = new HashMap<>(2);
      pageSizeArgument.put("kind", "Variable");
      pageSizeArgument.put("variableName", "pageSize");
      arguments.put("pageSize", Collections.unmodifiableMap(pageSizeArgument));
      Map<String, Object> sortByArgument = new HashMap<>(2);
      sortByArgument.put("kind", "Variable");
      sortByArgument.put("variableName", "sortBy");
      arguments.put("sortBy", Collections.unmodifiableMap(sortByArgument));
      // The optional flag is false, which marks the list itself as non-null and matches the null
      // check in Data's constructor.
      $responseFields = new ResponseField[] {
        ResponseField.forList("getSubAlbums", "getSubAlbums", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    /**
     * Set once in the constructor to the list reference it is given and never reassigned.
     */
    @Deprecated
    public final @NotNull List<GetSubAlbum> getSubAlbums;

    /**
     * Cache for toString(); null means the string is not built yet. volatile lets a string written
     * by one thread be seen by others. Two threads may both build it, but they build equal
     * strings.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * $hashCode is trusted only once this flag is true, since 0 could be a real hash. The flag is
     * written after the value, so a thread that reads true also sees the stored hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null list with "getSubAlbums == null"; an empty list is accepted.
     */
    public Data(@Deprecated @NotNull List<GetSubAlbum> getSubAlbums) {
      this.getSubAlbums = Utils.checkNotNull(getSubAlbums, "getSubAlbums == null");
    }

    @Deprecated
    public @NotNull List<GetSubAlbum> getSubAlbums() {
      return this.getSubAlbums;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    /**
     * Built on the first call from the list's own toString and returned from the cache after that.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getSubAlbums=" + getSubAlbums
          + "}";
      }
      return $toString;
    }

    /**
     * Equal when the other object is a Data, subclasses included because instanceof is used, and
     * the two lists are equal element by element under List.equals.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return this.getSubAlbums.equals(that.getSubAlbums);
      }
      return false;
    }

    /**
     * Scheme shared by every value class here: start h at 1, and for each field multiply by
     * 1000003 and then XOR in that field's hash, with int overflow wrapping silently. Example: for
     * an empty list, whose List hash is 1, h = 1000003 ^ 1 = 1000002.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= getSubAlbums.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one GetSubAlbum.Mapper and reuses it for every element of the list.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      public final GetSubAlbum.Mapper getSubAlbumFieldMapper = new GetSubAlbum.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Index 0 is the only entry: the getSubAlbums list field together with its argument map.
        final ResponseField field = $responseFields[0];
        // The list reader is called once per element. Each element is read as a nested object and
        // mapped by getSubAlbumFieldMapper, so the result keeps the response order.
        @Deprecated List<GetSubAlbum> getSubAlbums = ((RealResponseReader) reader).readList(field, new ResponseReader.ListReader() {
          @Override
          public GetSubAlbum read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject((ResponseReader.ObjectReader<GetSubAlbum>) r -> getSubAlbumFieldMapper.map(r));
          }
        });
        // If the reader returns a null list, the Data constructor throws with "getSubAlbums ==
        // null".
        return new Data(getSubAlbums);
      }
    }
  }

  /**
   * SubAlbum Object
   */
  public static class GetSubAlbum {
    /**
     * Mapper.map reads indexes 0 to 13 by position, so inserting or reordering an entry shifts
     * every later read. The fourth argument is the optional flag. It is true only for title,
     * parentAlbumId, description and albumCoverId, the four nullable String fields. privacyMode is
     * declared as a String here and converted in Mapper.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.emptyList()),
      ResponseField.forString("parentAlbumId", "parentAlbumId", null, true, Collections.emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.emptyList()),
      ResponseField.forString("albumCoverId", "albumCoverId", null, true, Collections.emptyList()),
      ResponseField.forInt("imageCount", "imageCount", null, false, Collections.emptyList()),
      ResponseField.forInt("totalUserImageCount", "totalUserImageCount", null, false, Collections.emptyList()),
      ResponseField.forString("creationDate", "creationDate", null, false, Collections.emptyList()),
      ResponseField.forString("privacyMode", "privacyMode", null, false, Collections.emptyList()),
      ResponseField.forString("directLink", "directLink", null, false, Collections.emptyList()),
      ResponseField.forList("albums", "albums", null, false, Collections.emptyList()),
      ResponseField.forList("images", "images", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    /**
     * Album id
     */
    public final @NotNull String id;

    /**
     * Username of the album owner
     */
    public final @NotNull String username;

    /**
     * Album title
     */
    public final @Nullable String title;

    /**
     * Id of Album's parent Album
     */
    public final @Nullable String parentAlbumId;

    /**
     * Album description
     */
    public final @Nullable String description;

    /**
     * ImageID
     */
    public final @Nullable String albumCoverId;

    /**
     * Image count
     */
    public final int imageCount;

    /**
     * Total User Images Include Subalbums
     */
    public final int totalUserImageCount;

    /**
     * Date (and time?) the Album was created
     */
    public final @NotNull String creationDate;

    /**
     * Privacy mode of the Album
     */
    public final @NotNull AlbumPrivacyMode privacyMode;

    /**
     * Direct Link
     */
    public final @NotNull String directLink;

    /**
     * Array of child Albums
     */
    public final @NotNull List<Album> albums;

    /**
     * Array of Objects of the Album's Images
     */
    public final @NotNull List<Image> images;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The parameter order follows $responseFields, and Mapper.map passes its values in that same
     * order.
     */
    public GetSubAlbum(@NotNull String __typename, @NotNull String id, @NotNull String username,
        @Nullable String title, @Nullable String parentAlbumId, @Nullable String description,
        @Nullable String albumCoverId, int imageCount, int totalUserImageCount,
        @NotNull String creationDate, @NotNull AlbumPrivacyMode privacyMode,
        @NotNull String directLink, @NotNull List<Album> albums, @NotNull List<Image> images) {
      // Non-null fields go through Utils.checkNotNull with a message that names them. The four nullable
      // strings and the two int counts are stored without a check.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.username = Utils.checkNotNull(username, "username == null");
      this.title = title;
      this.parentAlbumId = parentAlbumId;
      this.description = description;
      this.albumCoverId = albumCoverId;
      this.imageCount = imageCount;
      this.totalUserImageCount = totalUserImageCount;
      this.creationDate = Utils.checkNotNull(creationDate, "creationDate == null");
      this.privacyMode = Utils.checkNotNull(privacyMode, "privacyMode == null");
      this.directLink = Utils.checkNotNull(directLink, "directLink == null");
      this.albums = Utils.checkNotNull(albums, "albums == null");
      this.images = Utils.checkNotNull(images, "images == null");
    }

    public @NotNull String __typename() {
      return __typename;
    }

    /**
     * Album id
     */
    public @NotNull String id() {
      return this.id;
    }

    /**
     * Username of the album owner
     */
    public @NotNull String username() {
      return this.username;
    }

    /**
     * Album title
     */
    public @Nullable String title() {
      return this.title;
    }

    /**
     * Id of Album's parent Album
     */
    public @Nullable String parentAlbumId() {
      return this.parentAlbumId;
    }

    /**
     * Album description
     */
    public @Nullable String description() {
      return this.description;
    }

    /**
     * ImageID
     */
    public @Nullable String albumCoverId() {
      return this.albumCoverId;
    }

    /**
     * Image count
     */
    public int imageCount() {
      return this.imageCount;
    }

    /**
     * Total User Images Include Subalbums
     */
    public int totalUserImageCount() {
      return this.totalUserImageCount;
    }

    /**
     * Date (and time?) the Album was created
     */
    public @NotNull String creationDate() {
      return this.creationDate;
    }

    /**
     * Privacy mode of the Album
     */
    public @NotNull AlbumPrivacyMode privacyMode() {
      return this.privacyMode;
    }

    /**
     * Direct Link
     */
    public @NotNull String directLink() {
      return this.directLink;
    }

    /**
     * Array of child Albums
     */
    public @NotNull List<Album> albums() {
      return this.albums;
    }

    /**
     * Array of Objects of the Album's Images
     */
    public @NotNull List<Image> images() {
      return this.images;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    /**
     * Joins all fourteen fields in $responseFields order, and a null nullable field prints as
     * "null". The two lists print through their own toString, which calls Album.toString and
     * Image.toString for each element.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetSubAlbum{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "username=" + username + ", "
          + "title=" + title + ", "
          + "parentAlbumId=" + parentAlbumId + ", "
          + "description=" + description + ", "
          + "albumCoverId=" + albumCoverId + ", "
          + "imageCount=" + imageCount + ", "
          + "totalUserImageCount=" + totalUserImageCount + ", "
          + "creationDate=" + creationDate + ", "
          + "privacyMode=" + privacyMode + ", "
          + "directLink=" + directLink + ", "
          + "albums=" + albums + ", "
          + "images=" + images
          + "}";
      }
      return $toString;
    }

    /**
     * Required fields compare with equals directly, and the two ints compare with ==. The four
     * nullable strings use a null-safe test in which two nulls count as equal. The && chain stops
     * at the first field that differs.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetSubAlbum) {
        GetSubAlbum that = (GetSubAlbum) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.username.equals(that.username)
         && ((this.title == null) ? (that.title == null) : this.title.equals(that.title))
         && ((this.parentAlbumId == null) ? (that.parentAlbumId == null) : this.parentAlbumId.equals(that.parentAlbumId))
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && ((this.albumCoverId == null) ? (that.albumCoverId == null) : this.albumCoverId.equals(that.albumCoverId))
         && this.imageCount == that.imageCount
         && this.totalUserImageCount == that.totalUserImageCount
         && this.creationDate.equals(that.creationDate)
         && this.privacyMode.equals(that.privacyMode)
         && this.directLink.equals(that.directLink)
         && this.albums.equals(that.albums)
         && this.images.equals(that.images);
      }
      return false;
    }

    /**
     * A null nullable field adds 0, so two objects that equals() treats as equal with both nulls
     * also hash alike. The int counts are XORed in as their own values.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (parentAlbumId == null) ? 0 : parentAlbumId.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (albumCoverId == null) ? 0 : albumCoverId.hashCode();
        h *= 1000003;
        h ^= imageCount;
        h *= 1000003;
        h ^= totalUserImageCount;
        h *= 1000003;
        h ^= creationDate.hashCode();
        h *= 1000003;
        h ^= privacyMode.hashCode();
        h *= 1000003;
        h ^= directLink.hashCode();
        h *= 1000003;
        h ^= albums.hashCode();
        h *= 1000003;
        h ^= images.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one Album.Mapper and one Image.Mapper, each reused for every element of every list
     * this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<GetSubAlbum> {
      public final Album.Mapper albumFieldMapper = new Album.Mapper();

      public final Image.Mapper imageFieldMapper = new Image.Mapper();

      @Override
      public GetSubAlbum map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        // The reads follow $responseFields index by index. Each read takes the field's response
        // name from the entry at that index.
        final String __typename = responseReader.readString($responseFields[0]);
        final String id = responseReader.readString($responseFields[1]);
        final String username = responseReader.readString($responseFields[2]);
        final String title = responseReader.readString($responseFields[3]);
        final String parentAlbumId = responseReader.readString($responseFields[4]);
        final String description = responseReader.readString($responseFields[5]);
        final String albumCoverId = responseReader.readString($responseFields[6]);
        final int imageCount = responseReader.readInt($responseFields[7]);
        final int totalUserImageCount = responseReader.readInt($responseFields[8]);
        final String creationDate = responseReader.readString($responseFields[9]);
        // privacyMode arrives as a String and is converted to AlbumPrivacyMode only when it is
        // non-null. A null string leaves privacyMode null, and the constructor then rejects it
        // with "privacyMode == null".
        final String privacyModeStr = responseReader.readString($responseFields[10]);
        final AlbumPrivacyMode privacyMode = privacyModeStr != null ? AlbumPrivacyMode.safeValueOf(privacyModeStr) : null;
        final String directLink = responseReader.readString($responseFields[11]);
        // Each element is read as a nested object and passed to albumFieldMapper; the images list
        // below does the same with imageFieldMapper.
        final List<Album> albums = responseReader.readList($responseFields[12], new ResponseReader.ListReader() {
          @Override
          public Album read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject((ResponseReader.ObjectReader<Album>) r -> albumFieldMapper.map(r));
          }
        });
        final List<Image> images = responseReader.readList($responseFields[13], new ResponseReader.ListReader() {
          @Override
          public Image read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject((ResponseReader.ObjectReader<Image>) r -> imageFieldMapper.map(r));
          }
        });
        // Any required field that came back null makes the constructor throw with that field's
        // named message. Values that are null in the four optional strings pass through.
        return new GetSubAlbum(__typename, id, username, title, parentAlbumId, description, albumCoverId, imageCount, totalUserImageCount, creationDate, privacyMode, directLink, albums, images);
      }
    }
  }

  /**
   * Child album summary
   */
  public static class Album {
    /**
     * Three entries that Mapper.map reads by index. Only title is marked optional, which matches
     * its nullable field.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.emptyList())
    };

    public final @NotNull String __typename;

    /**
     * Id of the child Album
     */
    public final @NotNull String id;

    /**
     * Title of the child Album
     */
    public final @Nullable String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename and id are checked non-null with named messages; title may be null.
     */
    public Album(@NotNull String __typename, @NotNull String id, @Nullable String title) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.title = title;
    }

    public @NotNull String __typename() {
      return __typename;
    }

    /**
     * Id of the child Album
     */
    public @NotNull String id() {
      return this.id;
    }

    /**
     * Title of the child Album
     */
    public @Nullable String title() {
      return this.title;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Album{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "title=" + title
          + "}";
      }
      return $toString;
    }

    /**
     * title uses the null-safe comparison. The other two fields use equals directly, because the
     * constructor guarantees they are non-null.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Album) {
        Album that = (Album) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.title == null) ? (that.title == null) : this.title.equals(that.title));
      }
      return false;
    }

    /**
     * Example: with title null the last step XORs in 0, so h ends as ((1000003 ^ typenameHash) *
     * 1000003 ^ idHash) * 1000003, with each product wrapping on overflow.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds no state, so one instance can map any number of elements.
     */
    public static final class Mapper implements ResponseFieldMapper<Album> {
      @Override
      public Album map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String id = responseReader.readString($responseFields[1]);
        final String title = responseReader.readString($responseFields[2]);
        // A null __typename or id from the response makes the constructor throw; a null title
        // passes through.
        return new Album(__typename, id, title);
      }
    }
  }

  /**
   * Image Summary
   */
  public static class Image {
    /**
     * Entries 2 and 5, nsfw and dateTaken, are the only ones marked optional. isVideoType is read
     * as a boolean, and thumbnailImage as a nested object through its own mapper.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forBoolean("nsfw", "nsfw", null, true, Collections.emptyList()),
      ResponseField.forBoolean("isVideoType", "isVideoType", null, false, Collections.emptyList()),
      ResponseField.forString("uploadDate", "uploadDate", null, false, Collections.emptyList()),
      ResponseField.forString("dateTaken", "dateTaken", null, true, Collections.emptyList()),
      ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    /**
     * Image id
     */
    @Deprecated
    public final @NotNull String id;

    /**
     * Nude/Sexual Flag
     */
    public final @Nullable Boolean nsfw;

    /**
     * Is Video Field
     */
    public final boolean isVideoType;

    /**
     * Date /time image was uploaded
     */
    public final @NotNull String uploadDate;

    /**
     * Date / time taken
     */
    public final @Nullable String dateTaken;

    /**
     * Image Object
     */
    @Deprecated
    public final @NotNull ThumbnailImage thumbnailImage;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * nsfw and dateTaken may be null. isVideoType is a primitive and so always has a value. The
     * other four reference fields are checked with named messages.
     */
    public Image(@NotNull String __typename, @Deprecated @NotNull String id, @Nullable Boolean nsfw,
        boolean isVideoType, @NotNull String uploadDate, @Nullable String dateTaken,
        @Deprecated @NotNull ThumbnailImage thumbnailImage) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.nsfw = nsfw;
      this.isVideoType = isVideoType;
      this.uploadDate = Utils.checkNotNull(uploadDate, "uploadDate == null");
      this.dateTaken = dateTaken;
      this.thumbnailImage = Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
    }

    public @NotNull String __typename() {
      return __typename;
    }

    /**
     * Image id
     */
    @Deprecated
    public @NotNull String id() {
      return this.id;
    }

    /**
     * Nude/Sexual Flag
     */
    public @Nullable Boolean nsfw() {
      return this.nsfw;
    }

    /**
     * Is Video Field
     */
    public boolean isVideoType() {
      return this.isVideoType;
    }

    /**
     * Date /time image was uploaded
     */
    public @NotNull String uploadDate() {
      return this.uploadDate;
    }

    /**
     * Date / time taken
     */
    public @Nullable String dateTaken() {
      return this.dateTaken;
    }

    /**
     * Image Object
     */
    @Deprecated
    public @NotNull ThumbnailImage thumbnailImage() {
      return this.thumbnailImage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // thumbnailImage prints through ThumbnailImage.toString, so the nested object's cached
        // string is used.
        $toString = "Image{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "nsfw=" + nsfw + ", "
          + "isVideoType=" + isVideoType + ", "
          + "uploadDate=" + uploadDate + ", "
          + "dateTaken=" + dateTaken + ", "
          + "thumbnailImage=" + thumbnailImage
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
        // nsfw is a Boolean object and uses the null-safe test. isVideoType is a primitive and
        // compares with ==.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.nsfw == null) ? (that.nsfw == null) : this.nsfw.equals(that.nsfw))
         && this.isVideoType == that.isVideoType
         && this.uploadDate.equals(that.uploadDate)
         && ((this.dateTaken == null) ? (that.dateTaken == null) : this.dateTaken.equals(that.dateTaken))
         && this.thumbnailImage.equals(that.thumbnailImage);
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
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (nsfw == null) ? 0 : nsfw.hashCode();
        h *= 1000003;
        // The primitive is boxed so it hashes as Boolean.hashCode does: 1231 for true and 1237 for
        // false.
        h ^= Boolean.valueOf(isVideoType).hashCode();
        h *= 1000003;
        h ^= uploadDate.hashCode();
        h *= 1000003;
        h ^= (dateTaken == null) ? 0 : dateTaken.hashCode();
        h *= 1000003;
        h ^= thumbnailImage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one ThumbnailImage.Mapper and reuses it for every image.
     */
    public static final class Mapper implements ResponseFieldMapper<Image> {
      public final ThumbnailImage.Mapper thumbnailImageFieldMapper = new ThumbnailImage.Mapper();

      @Override
      public Image map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String id = responseReader.readString($responseFields[1]);
        // nsfw keeps the reader's Boolean, so a null stays null. isVideoType on the next line is
        // assigned to a primitive boolean.
        final Boolean nsfw = responseReader.readBoolean($responseFields[2]);
        final boolean isVideoType = responseReader.readBoolean($responseFields[3]);
        final String uploadDate = responseReader.readString($responseFields[4]);
        final String dateTaken = responseReader.readString($responseFields[5]);
        // readObject is given a raw ObjectReader, so its result is cast to ThumbnailImage. The
        // inner reader hands the nested fields to thumbnailImageFieldMapper.
        final ThumbnailImage thumbnailImage = (ThumbnailImage) responseReader.readObject($responseFields[6], new ResponseReader.ObjectReader() {
          @Override
          public ThumbnailImage read(ResponseReader reader) {
            return thumbnailImageFieldMapper.map(reader);
          }
        });
        return new Image(__typename, id, nsfw, isVideoType, uploadDate, dateTaken, thumbnailImage);
      }
    }
  }

  /**
   * Thumbnail Image
   */
  public static class ThumbnailImage {
    /**
     * Four entries, none of them optional. url is read at index 1, and width and height as ints at
     * indexes 2 and 3.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.emptyList()),
      ResponseField.forInt("width", "width", null, false, Collections.emptyList()),
      ResponseField.forInt("height", "height", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    public final @NotNull String url;

    /**
     * width and height are stored as given, with no range check.
     */
    public final int width;

    public final int height;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only the two strings are null-checked; width and height are primitives and need no check.
     */
    public ThumbnailImage(@NotNull String __typename, @NotNull String url, int width, int height) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.url = Utils.checkNotNull(url, "url == null");
      this.width = width;
      this.height = height;
    }

    public @NotNull String __typename() {
      return __typename;
    }

    public @NotNull String url() {
      return this.url;
    }

    public int width() {
      return this.width;
    }

    public int height() {
      return this.height;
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
          + "url=" + url + ", "
          + "width=" + width + ", "
          + "height=" + height
          + "}";
      }
      return $toString;
    }

    /**
     * All four fields are either non-null references or primitives, so no null-safe comparisons
     * are needed.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ThumbnailImage) {
        ThumbnailImage that = (ThumbnailImage) o;
        return this.__typename.equals(that.__typename)
         && this.url.equals(that.url)
         && this.width == that.width
         && this.height == that.height;
      }
      return false;
    }

    /**
     * Example with width 100 and height 50: after the url step, h is multiplied by 1000003 and
     * XORed with 100. It is then multiplied again and XORed with 50, wrapping on overflow.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= url.hashCode();
        h *= 1000003;
        h ^= width;
        h *= 1000003;
        h ^= height;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless. It reads the four fields by index and builds the value, and construction throws
     * if __typename or url came back null.
     */
    public static final class Mapper implements ResponseFieldMapper<ThumbnailImage> {
      @Override
      public ThumbnailImage map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String url = responseReader.readString($responseFields[1]);
        final int width = responseReader.readInt($responseFields[2]);
        final int height = responseReader.readInt($responseFields[3]);
        return new ThumbnailImage(__typename, url, width, height);
      }
    }
  }
}
