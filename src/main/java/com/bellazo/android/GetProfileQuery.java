/*
 * Sends one GraphQL query for a user profile, with its subscription and plan, and maps the reply
 * into a tree of value objects with final fields. GetProfileQuery gives the Apollo runtime the
 * query text, its id and its name, plus a Variables object built from an optional username and a
 * Data.Mapper for the reply. Data.Mapper reads getProfile through GetProfile.Mapper, which passes
 * subscription to Subscription.Mapper; that mapper passes pendingSubscription, plan and
 * thresholdDetails on to their own mappers, and Plan.Mapper does the same for Addon, Bt,
 * DefaultAddon and HostingThreshold. Each value class keeps a $responseFields table whose indexes
 * its Mapper reads in step, null-checks its required references in the constructor, and caches
 * toString and hashCode after their first call. The username variable reaches the server only as
 * the login argument of plan.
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
import com.bellazo.android.type.BillingAccount;
import com.bellazo.android.type.EmailStatus;
import com.bellazo.android.type.ModalNotificationType;
import com.bellazo.android.type.UserMigrationStatus;
import com.bellazo.android.type.UserSubscriptionStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Query<Data, Data, Variables> uses one type for both the raw and the wrapped result, which is why
 * wrapData can return its argument. A query object holds only its Variables; the query text, id
 * and name are shared constants, so two instances differ only in the username Input they carry.
 */
public final class GetProfileQuery implements Query<GetProfileQuery.Data, GetProfileQuery.Data, GetProfileQuery.Variables> {
  /**
   * Returned as is by operationId(). Nothing in this class computes this value or checks it
   * against QUERY_DOCUMENT, so editing the query text leaves it as it was.
   */
  public static final String OPERATION_ID = "3b6c53b3d9bc4788e2e7e99a9fa76aa78f0633f7fa4dc171d9b46ae1742dc5cf";

  /**
   * Every selected object asks for __typename, which is why each $responseFields table below has a
   * __typename entry at index 0. Each field name here must match a response-name string in those
   * tables for the mappers to find its value. $username is declared as String with no '!', so the
   * query stands when no username is sent, and it is used only as plan's login argument.
   */
  public static final String QUERY_DOCUMENT = "query GetProfile($username: String) {\n"
      + "  getProfile {\n"
      + "    __typename\n"
      + "    birthDate\n"
      + "    country\n"
      + "    defaultAlbum\n"
      + "    mobileAlbum\n"
      + "    email\n"
      + "    emailStatus\n"
      + "    firstName\n"
      + "    lastName\n"
      + "    migrationNotified\n"
      + "    migrationStatus\n"
      + "    subscription {\n"
      + "      __typename\n"
      + "      account\n"
      + "      checkPaymentMethodPresence\n"
      + "      expDate\n"
      + "      isTrial\n"
      + "      notifications\n"
      + "      pendingSubscription {\n"
      + "        __typename\n"
      + "        id\n"
      + "        planId\n"
      + "        startDate\n"
      + "      }\n"
      + "      plan(login: $username) {\n"
      + "        __typename\n"
      + "        addons {\n"
      + "          __typename\n"
      + "          billingCycleMonths\n"
      + "          braintreeId\n"
      + "          currency\n"
      + "          price\n"
      + "          title\n"
      + "        }\n"
      + "        ads\n"
      + "        allowed\n"
      + "        billingCycleMonths\n"
      + "        bt {\n"
      + "          __typename\n"
      + "          di\n"
      + "          legacy\n"
      + "        }\n"
      + "        currency\n"
      + "        defaultAddons {\n"
      + "          __typename\n"
      + "          billingCycleMonths\n"
      + "          braintreeId\n"
      + "          currency\n"
      + "          price\n"
      + "        }\n"
      + "        downloadOrigin\n"
      + "        hostingThreshold {\n"
      + "          __typename\n"
      + "          percentageOfCapacity\n"
      + "          maxHostingThreshold\n"
      + "        }\n"
      + "        maxImagesCount\n"
      + "        maxSpace\n"
      + "        nsfwUpload\n"
      + "        planId\n"
      + "        price\n"
      + "        sharePrivate\n"
      + "        title\n"
      + "        trialPeriod\n"
      + "      }\n"
      + "      recurring\n"
      + "      subscriptionStatus\n"
      + "      thresholdDetails {\n"
      + "        __typename\n"
      + "        maxSpace\n"
      + "        usedSpace\n"
      + "      }\n"
      + "      totalImagesCount\n"
      + "      totalUserUsedSpace\n"
      + "      trialExpDate\n"
      + "    }\n"
      + "    username\n"
      + "    zip\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance for every query; its name equals the name after the query keyword in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetProfile";
    }
  };

  /**
   * Set once in the constructor and final, so a query instance always reports the same username
   * Input and the same valueMap.
   */
  private final GetProfileQuery.Variables variables;

  /**
   * The null check runs here because Variables reads username.defined as soon as it is built. A null
   * would otherwise fail there with a bare NullPointerException.
   */
  public GetProfileQuery(@NotNull Input<String> username) {
    Utils.checkNotNull(username, "username == null");
    variables = new GetProfileQuery.Variables(username);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetProfileQuery.Data wrapData(GetProfileQuery.Data data) {
    // Returns its argument unchanged: the raw and wrapped data types are both Data, so there is
    // nothing to convert.
    return data;
  }

  @Override
  public GetProfileQuery.Variables variables() {
    // Returns the same Variables instance on every call, not a new one.
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetProfileQuery.Data> responseFieldMapper() {
    // Builds a new mapper tree on each call. The field initializers chain downward, so one call
    // creates ten mapper objects: Data.Mapper, GetProfile.Mapper, Subscription.Mapper, the three
    // mappers Subscription.Mapper holds and the four Plan.Mapper holds.
    return new GetProfileQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * A new Builder starts with username set to Input.absent(), so builder().build() sends no
   * username variable at all.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable holder for one username Input. Each setter replaces the previous value, so the last
   * call wins. build() can run more than once, and each call makes a new query from the current
   * value.
   */
  public static final class Builder {
    /**
     * build() with neither setter called passes this initial Input.absent() value to the constructor.
     */
    private Input<String> username = Input.absent();

    public Builder() {
    }

    /**
     * Accepts null and hands it to Input.fromNullable unchanged. usernameInput instead runs its argument
     * through the same check as the query constructor.
     */
    public Builder username(@Nullable String username) {
      // Worked cases: username("x") stores a defined Input holding "x". username(null) stores a
      // defined Input holding null, so Variables records a username key mapped to null instead of
      // leaving the key out.
      this.username = Input.fromNullable(username);
      return this;
    }

    /**
     * Passing Input.absent() here undoes an earlier username() call, so the built query sends no
     * username again.
     */
    public Builder usernameInput(@NotNull Input<String> username) {
      Utils.checkNotNull(username, "username == null");
      this.username = username;
      return this;
    }

    public GetProfileQuery build() {
      // The stored Input is never null at this point. It starts as Input.absent(), username()
      // stores a fromNullable result, and usernameInput() checks its argument, so the
      // constructor's check always passes.
      return new GetProfileQuery(username);
    }
  }

  /**
   * Carries the operation's single variable in two forms that must agree: valueMap for code that
   * reads variables as a map, and marshaller for writing them out. Both decide on username.defined
   * alone.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Kept as the Input rather than the plain value, so the absent case and the defined-but-null
     * case stay distinct.
     */
    private final Input<String> username;

    /**
     * Filled only by the constructor and left out of Java serialization by transient. It holds at
     * most one entry, username.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * No null check of its own: a null username throws NullPointerException at username.defined.
     * GetProfileQuery and Builder.usernameInput run the check before they get here.
     */
    public Variables(@NotNull Input<String> username) {
      this.username = username;
      // The username entry is added only when username.defined is set, so valueMap can be empty.
      // marshaller() tests the same flag, and the two must stay in step or the map and the written
      // variables will disagree.
      if (username.defined) {
        this.valueMap.put("username", username.value);
      }
    }

    public Input<String> username() {
      // Returns the Input itself; callers must test defined before reading value.
      return username;
    }

    @Override
    public Map<String, Object> valueMap() {
      // The unmodifiable view blocks callers from adding or removing keys. Only the constructor
      // writes the backing map, so the contents never change after construction. Worked: with
      // Input.absent() this returns an empty map; with a username of "x" it returns {username=x}.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Returns a new anonymous marshaller on each call. It reads username from this Variables
      // when marshal runs, not when the marshaller is created.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Same condition as the constructor. When username.defined is not set, nothing is written for
          // username.
          if (GetProfileQuery.Variables.this.username.defined) {
            // Writes under the key username, the same key valueMap uses and the name of $username
            // in QUERY_DOCUMENT. For a defined Input holding null, writeString receives null as
            // the value.
            writer.writeString("username", GetProfileQuery.Variables.this.username.value);
          }
        }
      };
    }
  }

  /**
   * Root of the result, holding one optional getProfile object. Its field is final, which is what
   * keeps the cached toString and hashCode below valid once computed.
   */
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields = {
      ResponseField.forObject("getProfile", "getProfile", null, true, Collections.emptyList())
    };

    public final @Nullable GetProfile getProfile;

    /**
     * Cache for toString, filled on the first call. It is transient so it is not serialized, and
     * volatile so a string built by one thread is visible to others.
     */
    private transient volatile String $toString;

    /**
     * Cached hash. It counts only once $hashCodeMemoized is true, because 0 is also a valid hash
     * value and cannot mark the empty state.
     */
    private transient volatile int $hashCode;

    /**
     * hashCode sets this after writing $hashCode, so a thread that reads true here also sees the
     * stored hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetProfile getProfile) {
      // No null check here: a null getProfile in the reply yields a Data whose getProfile is null.
      this.getProfile = getProfile;
    }

    public @Nullable GetProfile getProfile() {
      return this.getProfile;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Two threads calling this at once may both build the string. The results are equal because
      // every field is final, so the race costs only extra work.
      if ($toString == null) {
        // Concatenation calls GetProfile.toString, which in turn calls Subscription.toString and
        // Plan.toString, so the first call here also fills their cached strings. A null getProfile
        // prints as getProfile=null.
        $toString = "Data{"
          + "getProfile=" + getProfile
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      // Same-instance shortcut before any field is compared.
      if (o == this) {
        return true;
      }
      // instanceof is false for null, so equals(null) returns false.
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects are equal when both getProfile values are null, or when
        // GetProfile.equals reports a match.
        return ((this.getProfile == null) ? (that.getProfile == null) : this.getProfile.equals(that.getProfile));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked: h starts at 1 and becomes 1000003 after the multiply. With a null getProfile the
        // xor adds 0, so every Data without a profile hashes to 1000003; otherwise h is 1000003 ^
        // getProfile.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= (getProfile == null) ? 0 : getProfile.hashCode();
        // The hash is stored before the flag is set. Since both fields are volatile, this order
        // keeps another thread from seeing the flag as true and then reading an unset hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Entry point of the mapping tree: it reads the getProfile object and hands its contents to
     * GetProfile.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every map call made on it.
       */
      public final GetProfileQuery.GetProfile.Mapper getProfileFieldMapper = new GetProfileQuery.GetProfile.Mapper();

      @Override
      public Data map(ResponseReader source) {
        // map() casts its source to RealResponseReader, so any other ResponseReader implementation throws
        // ClassCastException here.
        RealResponseReader responseReader = (RealResponseReader) source;
        // $responseFields[0] names the getProfile key. The ObjectReader runs the nested mapper on
        // the reader it receives for that object, and the Object it returns is cast back to
        // GetProfile.
        final GetProfile getProfile = (GetProfile) responseReader.readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return getProfileFieldMapper.map(reader);
          }
        });
        // A null getProfile passes straight through, since the Data constructor accepts it.
        return new Data(getProfile);
      }
    }
  }

  /**
   * Profile fields of the reply together with a required Subscription. The constructor checks the
   * required references; all other reference fields may be null.
   */
  public static class GetProfile {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("birthDate", "birthDate", null, true, Collections.emptyList()),
      ResponseField.forString("country", "country", null, true, Collections.emptyList()),
      ResponseField.forString("defaultAlbum", "defaultAlbum", null, false, Collections.emptyList()),
      ResponseField.forString("mobileAlbum", "mobileAlbum", null, true, Collections.emptyList()),
      ResponseField.forString("email", "email", null, false, Collections.emptyList()),
      ResponseField.forString("emailStatus", "emailStatus", null, false, Collections.emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.emptyList()),
      ResponseField.forString("lastName", "lastName", null, true, Collections.emptyList()),
      ResponseField.forBoolean("migrationNotified", "migrationNotified", null, true, Collections.emptyList()),
      ResponseField.forString("migrationStatus", "migrationStatus", null, true, Collections.emptyList()),
      ResponseField.forObject("subscription", "subscription", null, false, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList()),
      ResponseField.forString("zip", "zip", null, true, Collections.emptyList())
    };

    public final @NotNull String __typename;

    /**
     * Kept as the string from the reply; nothing in this class parses it as a date.
     */
    public final @Nullable String birthDate;

    public final @Nullable String country;

    public final @NotNull String defaultAlbum;

    public final @Nullable String mobileAlbum;

    public final @NotNull String email;

    /**
     * Enum form of the emailStatus string, converted in the mapper. It is required, so a null
     * string stops construction.
     */
    public final @NotNull EmailStatus emailStatus;

    public final @Nullable String firstName;

    public final @Nullable String lastName;

    public final @Nullable Boolean migrationNotified;

    /**
     * Enum form of the migrationStatus string. It is optional, so a null string leaves this field
     * null.
     */
    public final @Nullable UserMigrationStatus migrationStatus;

    /**
     * Required nested object built by Subscription.Mapper; the constructor rejects null.
     */
    public final @NotNull Subscription subscription;

    public final @NotNull String username;

    public final @Nullable String zip;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetProfile(@NotNull String __typename, @Nullable String birthDate, @Nullable String country,
        @NotNull String defaultAlbum, @Nullable String mobileAlbum, @NotNull String email,
        @NotNull EmailStatus emailStatus, @Nullable String firstName, @Nullable String lastName,
        @Nullable Boolean migrationNotified, @Nullable UserMigrationStatus migrationStatus,
        @NotNull Subscription subscription, @NotNull String username, @Nullable String zip) {
      // Each check runs before its assignment and throws NullPointerException with the field's
      // message; for example, a null email fails with "email == null". The checks run in parameter
      // order, so when several arguments are null, the first one checked is the one reported.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      // birthDate, country, mobileAlbum, firstName, lastName, migrationNotified, migrationStatus
      // and zip are stored without checks, and null is a valid value for each of them.
      this.birthDate = birthDate;
      this.country = country;
      Utils.checkNotNull(defaultAlbum, "defaultAlbum == null");
      this.defaultAlbum = defaultAlbum;
      this.mobileAlbum = mobileAlbum;
      Utils.checkNotNull(email, "email == null");
      this.email = email;
      Utils.checkNotNull(emailStatus, "emailStatus == null");
      this.emailStatus = emailStatus;
      this.firstName = firstName;
      this.lastName = lastName;
      this.migrationNotified = migrationNotified;
      this.migrationStatus = migrationStatus;
      Utils.checkNotNull(subscription, "subscription == null");
      this.subscription = subscription;
      Utils.checkNotNull(username, "username == null");
      this.username = username;
      this.zip = zip;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable String birthDate() {
      return this.birthDate;
    }

    public @Nullable String country() {
      return this.country;
    }

    public @NotNull String defaultAlbum() {
      return this.defaultAlbum;
    }

    public @Nullable String mobileAlbum() {
      return this.mobileAlbum;
    }

    public @NotNull String email() {
      return this.email;
    }

    public @NotNull EmailStatus emailStatus() {
      return this.emailStatus;
    }

    public @Nullable String firstName() {
      return this.firstName;
    }

    public @Nullable String lastName() {
      return this.lastName;
    }

    public @Nullable Boolean migrationNotified() {
      return this.migrationNotified;
    }

    public @Nullable UserMigrationStatus migrationStatus() {
      return this.migrationStatus;
    }

    public @NotNull Subscription subscription() {
      return this.subscription;
    }

    public @NotNull String username() {
      return this.username;
    }

    public @Nullable String zip() {
      return this.zip;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Prints every field, including the nested subscription. Null optional fields print as the
      // word null, for example zip=null.
      if ($toString == null) {
        $toString = "GetProfile{"
          + "__typename=" + __typename + ", "
          + "birthDate=" + birthDate + ", "
          + "country=" + country + ", "
          + "defaultAlbum=" + defaultAlbum + ", "
          + "mobileAlbum=" + mobileAlbum + ", "
          + "email=" + email + ", "
          + "emailStatus=" + emailStatus + ", "
          + "firstName=" + firstName + ", "
          + "lastName=" + lastName + ", "
          + "migrationNotified=" + migrationNotified + ", "
          + "migrationStatus=" + migrationStatus + ", "
          + "subscription=" + subscription + ", "
          + "username=" + username + ", "
          + "zip=" + zip
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetProfile) {
        GetProfile that = (GetProfile) o;
        // Required fields are compared directly, because construction has already ruled out null.
        // Optional fields use the null-safe ternary, so two nulls count as equal and null never
        // equals a value.
        return this.__typename.equals(that.__typename)
         && ((this.birthDate == null) ? (that.birthDate == null) : this.birthDate.equals(that.birthDate))
         && ((this.country == null) ? (that.country == null) : this.country.equals(that.country))
         && this.defaultAlbum.equals(that.defaultAlbum)
         && ((this.mobileAlbum == null) ? (that.mobileAlbum == null) : this.mobileAlbum.equals(that.mobileAlbum))
         && this.email.equals(that.email)
         && this.emailStatus.equals(that.emailStatus)
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName))
         && ((this.lastName == null) ? (that.lastName == null) : this.lastName.equals(that.lastName))
         && ((this.migrationNotified == null) ? (that.migrationNotified == null) : this.migrationNotified.equals(that.migrationNotified))
         && ((this.migrationStatus == null) ? (that.migrationStatus == null) : this.migrationStatus.equals(that.migrationStatus))
         && this.subscription.equals(that.subscription)
         && this.username.equals(that.username)
         && ((this.zip == null) ? (that.zip == null) : this.zip.equals(that.zip));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked trace: h = 1 × 1000003. Then, for each of the 14 fields in declaration order, h
        // ^= that field's hash, and before the next field h *= 1000003. A null optional field
        // contributes 0. The int multiply wraps on overflow, and the result stays deterministic.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (birthDate == null) ? 0 : birthDate.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= defaultAlbum.hashCode();
        h *= 1000003;
        h ^= (mobileAlbum == null) ? 0 : mobileAlbum.hashCode();
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= emailStatus.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        h *= 1000003;
        h ^= (lastName == null) ? 0 : lastName.hashCode();
        h *= 1000003;
        h ^= (migrationNotified == null) ? 0 : migrationNotified.hashCode();
        h *= 1000003;
        h ^= (migrationStatus == null) ? 0 : migrationStatus.hashCode();
        h *= 1000003;
        h ^= subscription.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        h *= 1000003;
        h ^= (zip == null) ? 0 : zip.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads one profile object and hands its subscription to Subscription.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<GetProfile> {
      /**
       * Created with this mapper and reused for every profile it maps. Its initializer also builds
       * the three field mappers that Subscription.Mapper holds.
       */
      public final GetProfileQuery.Subscription.Mapper subscriptionFieldMapper = new GetProfileQuery.Subscription.Mapper();

      @Override
      public GetProfile map(ResponseReader source) {
        RealResponseReader responseReader = (RealResponseReader) source;
        // Indexes 0 through 13 here pair with the entries of $responseFields, so the reads and the
        // table must be edited together.
        final String __typename = responseReader.readString($responseFields[0]);
        final String birthDate = responseReader.readString($responseFields[1]);
        final String country = responseReader.readString($responseFields[2]);
        final String defaultAlbum = responseReader.readString($responseFields[3]);
        final String mobileAlbum = responseReader.readString($responseFields[4]);
        final String email = responseReader.readString($responseFields[5]);
        final EmailStatus emailStatus;
        String emailStatusString = responseReader.readString($responseFields[6]);
        // A null string stays null and never reaches safeValueOf; the constructor then rejects the
        // null emailStatus with "emailStatus == null". A non-null string is passed to
        // EmailStatus.safeValueOf unchanged.
        emailStatus = emailStatusString != null ? EmailStatus.safeValueOf(emailStatusString) : null;
        final String firstName = responseReader.readString($responseFields[7]);
        final String lastName = responseReader.readString($responseFields[8]);
        // readBoolean returns a Boolean, which is kept boxed so a null for this optional field
        // survives.
        final Boolean migrationNotified = responseReader.readBoolean($responseFields[9]);
        final UserMigrationStatus migrationStatus;
        String migrationStatusString = responseReader.readString($responseFields[10]);
        // Same null guard as emailStatus, but migrationStatus is optional, so a null string yields
        // a profile whose migrationStatus is null.
        migrationStatus = migrationStatusString != null ? UserMigrationStatus.safeValueOf(migrationStatusString) : null;
        // Nested object read at index 11. If the reader yields null here, the constructor rejects
        // it with "subscription == null".
        final Subscription subscription = (Subscription) responseReader.readObject($responseFields[11], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return subscriptionFieldMapper.map(reader);
          }
        });
        final String username = responseReader.readString($responseFields[12]);
        final String zip = responseReader.readString($responseFields[13]);
        // Arguments must follow the constructor's parameter order. Ten of the fourteen are
        // Strings, so swapping two of them still compiles and silently mixes their values.
        return new GetProfile(__typename, birthDate, country, defaultAlbum, mobileAlbum, email,
            emailStatus, firstName, lastName, migrationNotified, migrationStatus, subscription, username, zip);
      }
    }
  }

  /**
   * Subscription state under the profile: a required plan and notifications list, an optional
   * pendingSubscription and thresholdDetails, and several primitive counters and flags.
   */
  public static class Subscription {
    /**
     * Declared final but assigned in the static block, because the plan entry needs its argument
     * map built first.
     */
    public static final ResponseField[] $responseFields;

    static {
      // "plan" receives the query's $username variable as its login argument
      Map<String, Object> planArguments = new HashMap<>(1);
      // Describes the login argument as a reference, with kind Variable and variableName username,
      // rather than as a literal string. The value therefore follows whatever the query's
      // Variables hold.
      Map<String, Object> loginArgument = new HashMap<>(2);
      loginArgument.put("kind", "Variable");
      loginArgument.put("variableName", "username");
      // Both maps are wrapped as unmodifiable before they reach ResponseField, so the argument
      // description cannot be changed through the table.
      planArguments.put("login", Collections.unmodifiableMap(loginArgument));
      // Subscription.Mapper reads by this index order: 0 is __typename, 6 is pendingSubscription,
      // 7 is plan, 10 is thresholdDetails and 13 is trialExpDate. Only plan carries arguments;
      // every other entry passes null.
      $responseFields = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("account", "account", null, true, Collections.emptyList()),
        ResponseField.forBoolean("checkPaymentMethodPresence", "checkPaymentMethodPresence", null, true, Collections.emptyList()),
        ResponseField.forString("expDate", "expDate", null, true, Collections.emptyList()),
        ResponseField.forBoolean("isTrial", "isTrial", null, false, Collections.emptyList()),
        ResponseField.forList("notifications", "notifications", null, false, Collections.emptyList()),
        ResponseField.forObject("pendingSubscription", "pendingSubscription", null, true, Collections.emptyList()),
        ResponseField.forObject("plan", "plan", Collections.unmodifiableMap(planArguments), false, Collections.emptyList()),
        ResponseField.forBoolean("recurring", "recurring", null, true, Collections.emptyList()),
        ResponseField.forString("subscriptionStatus", "subscriptionStatus", null, true, Collections.emptyList()),
        ResponseField.forObject("thresholdDetails", "thresholdDetails", null, true, Collections.emptyList()),
        ResponseField.forInt("totalImagesCount", "totalImagesCount", null, false, Collections.emptyList()),
        ResponseField.forDouble("totalUserUsedSpace", "totalUserUsedSpace", null, false, Collections.emptyList()),
        ResponseField.forString("trialExpDate", "trialExpDate", null, true, Collections.emptyList())
      };
    }

    public final @NotNull String __typename;

    public final @Nullable BillingAccount account;

    public final @Nullable Boolean checkPaymentMethodPresence;

    public final @Nullable String expDate;

    /**
     * A primitive: the mapper unboxes the reader's Boolean, so this field can never hold null.
     */
    public final @NotNull boolean isTrial;

    /**
     * Required list. The constructor rejects a null list but accepts an empty one.
     */
    public final @NotNull List<ModalNotificationType> notifications;

    public final @Nullable PendingSubscription pendingSubscription;

    public final @NotNull Plan plan;

    public final @Nullable Boolean recurring;

    public final @Nullable UserSubscriptionStatus subscriptionStatus;

    public final @Nullable ThresholdDetails thresholdDetails;

    public final @NotNull int totalImagesCount;

    /**
     * A primitive double. equals compares it by bit pattern and hashCode uses Double.hashCode, so
     * the two stay consistent.
     */
    public final @NotNull double totalUserUsedSpace;

    public final @Nullable String trialExpDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Subscription(@NotNull String __typename, @Nullable BillingAccount account,
        @Nullable Boolean checkPaymentMethodPresence, @Nullable String expDate, @NotNull boolean isTrial,
        @NotNull List<ModalNotificationType> notifications, @Nullable PendingSubscription pendingSubscription,
        @NotNull Plan plan, @Nullable Boolean recurring, @Nullable UserSubscriptionStatus subscriptionStatus,
        @Nullable ThresholdDetails thresholdDetails, @NotNull int totalImagesCount,
        @NotNull double totalUserUsedSpace, @Nullable String trialExpDate) {
      // Only __typename, notifications and plan are checked. isTrial, totalImagesCount and
      // totalUserUsedSpace are primitives and cannot be null, and the remaining fields are
      // optional.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.account = account;
      this.checkPaymentMethodPresence = checkPaymentMethodPresence;
      this.expDate = expDate;
      this.isTrial = isTrial;
      Utils.checkNotNull(notifications, "notifications == null");
      // The list reference is stored as given. The cached hashCode and toString therefore reflect
      // the list's contents at their first call.
      this.notifications = notifications;
      this.pendingSubscription = pendingSubscription;
      Utils.checkNotNull(plan, "plan == null");
      this.plan = plan;
      this.recurring = recurring;
      this.subscriptionStatus = subscriptionStatus;
      this.thresholdDetails = thresholdDetails;
      this.totalImagesCount = totalImagesCount;
      this.totalUserUsedSpace = totalUserUsedSpace;
      this.trialExpDate = trialExpDate;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable BillingAccount account() {
      return this.account;
    }

    public @Nullable Boolean checkPaymentMethodPresence() {
      return this.checkPaymentMethodPresence;
    }

    public @Nullable String expDate() {
      return this.expDate;
    }

    public @NotNull boolean isTrial() {
      return this.isTrial;
    }

    public @NotNull List<ModalNotificationType> notifications() {
      return this.notifications;
    }

    public @Nullable PendingSubscription pendingSubscription() {
      return this.pendingSubscription;
    }

    public @NotNull Plan plan() {
      return this.plan;
    }

    public @Nullable Boolean recurring() {
      return this.recurring;
    }

    public @Nullable UserSubscriptionStatus subscriptionStatus() {
      return this.subscriptionStatus;
    }

    public @Nullable ThresholdDetails thresholdDetails() {
      return this.thresholdDetails;
    }

    public @NotNull int totalImagesCount() {
      return this.totalImagesCount;
    }

    public @NotNull double totalUserUsedSpace() {
      return this.totalUserUsedSpace;
    }

    public @Nullable String trialExpDate() {
      return this.trialExpDate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Subscription{"
          + "__typename=" + __typename + ", "
          + "account=" + account + ", "
          + "checkPaymentMethodPresence=" + checkPaymentMethodPresence + ", "
          + "expDate=" + expDate + ", "
          + "isTrial=" + isTrial + ", "
          + "notifications=" + notifications + ", "
          + "pendingSubscription=" + pendingSubscription + ", "
          + "plan=" + plan + ", "
          + "recurring=" + recurring + ", "
          + "subscriptionStatus=" + subscriptionStatus + ", "
          + "thresholdDetails=" + thresholdDetails + ", "
          + "totalImagesCount=" + totalImagesCount + ", "
          + "totalUserUsedSpace=" + totalUserUsedSpace + ", "
          + "trialExpDate=" + trialExpDate
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Subscription) {
        Subscription that = (Subscription) o;
        // isTrial and totalImagesCount compare with ==. totalUserUsedSpace compares bit patterns
        // through doubleToLongBits, so NaN equals NaN and 0.0 differs from -0.0. notifications
        // uses List.equals, so element order matters.
        return this.__typename.equals(that.__typename)
         && ((this.account == null) ? (that.account == null) : this.account.equals(that.account))
         && ((this.checkPaymentMethodPresence == null) ? (that.checkPaymentMethodPresence == null) : this.checkPaymentMethodPresence.equals(that.checkPaymentMethodPresence))
         && ((this.expDate == null) ? (that.expDate == null) : this.expDate.equals(that.expDate))
         && this.isTrial == that.isTrial
         && this.notifications.equals(that.notifications)
         && ((this.pendingSubscription == null) ? (that.pendingSubscription == null) : this.pendingSubscription.equals(that.pendingSubscription))
         && this.plan.equals(that.plan)
         && ((this.recurring == null) ? (that.recurring == null) : this.recurring.equals(that.recurring))
         && ((this.subscriptionStatus == null) ? (that.subscriptionStatus == null) : this.subscriptionStatus.equals(that.subscriptionStatus))
         && ((this.thresholdDetails == null) ? (that.thresholdDetails == null) : this.thresholdDetails.equals(that.thresholdDetails))
         && this.totalImagesCount == that.totalImagesCount
         && Double.doubleToLongBits(this.totalUserUsedSpace) == Double.doubleToLongBits(that.totalUserUsedSpace)
         && ((this.trialExpDate == null) ? (that.trialExpDate == null) : this.trialExpDate.equals(that.trialExpDate));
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
        h ^= (account == null) ? 0 : account.hashCode();
        h *= 1000003;
        h ^= (checkPaymentMethodPresence == null) ? 0 : checkPaymentMethodPresence.hashCode();
        h *= 1000003;
        h ^= (expDate == null) ? 0 : expDate.hashCode();
        h *= 1000003;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two cases xor different
        // constants into h.
        h ^= Boolean.valueOf(isTrial).hashCode();
        h *= 1000003;
        h ^= notifications.hashCode();
        h *= 1000003;
        h ^= (pendingSubscription == null) ? 0 : pendingSubscription.hashCode();
        h *= 1000003;
        h ^= plan.hashCode();
        h *= 1000003;
        h ^= (recurring == null) ? 0 : recurring.hashCode();
        h *= 1000003;
        h ^= (subscriptionStatus == null) ? 0 : subscriptionStatus.hashCode();
        h *= 1000003;
        h ^= (thresholdDetails == null) ? 0 : thresholdDetails.hashCode();
        h *= 1000003;
        // Integer.hashCode is the value itself; for example, 42 images xor 42 into h.
        h ^= Integer.valueOf(totalImagesCount).hashCode();
        h *= 1000003;
        // Double.hashCode folds the 64-bit pattern as bits ^ (bits >>> 32), then casts to int;
        // this matches the bit-pattern comparison in equals.
        h ^= Double.valueOf(totalUserUsedSpace).hashCode();
        h *= 1000003;
        h ^= (trialExpDate == null) ? 0 : trialExpDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Maps one subscription object. It hands three nested objects to the mappers it holds and
     * reads the notifications list itself.
     */
    public static final class Mapper implements ResponseFieldMapper<Subscription> {
      public final GetProfileQuery.PendingSubscription.Mapper pendingSubscriptionFieldMapper = new GetProfileQuery.PendingSubscription.Mapper();

      public final GetProfileQuery.Plan.Mapper planFieldMapper = new GetProfileQuery.Plan.Mapper();

      public final GetProfileQuery.ThresholdDetails.Mapper thresholdDetailsFieldMapper = new GetProfileQuery.ThresholdDetails.Mapper();

      @Override
      public Subscription map(ResponseReader source) {
        // Same cast as the other mappers: only an RealResponseReader reader is accepted.
        RealResponseReader responseReader = (RealResponseReader) source;
        final String __typename = responseReader.readString($responseFields[0]);
        final BillingAccount account;
        String accountString = responseReader.readString($responseFields[1]);
        // A null string stays null, which is allowed because account is optional; any other string
        // goes to BillingAccount.safeValueOf.
        account = accountString != null ? BillingAccount.safeValueOf(accountString) : null;
        final Boolean checkPaymentMethodPresence = responseReader.readBoolean($responseFields[2]);
        final String expDate = responseReader.readString($responseFields[3]);
        // isTrial is non-optional and the Boolean is unboxed here, so a null from the reader ends
        // mapping with NullPointerException rather than defaulting to false.
        final boolean isTrial = responseReader.readBoolean($responseFields[4]).booleanValue();
        // The ListReader converts each element's string with ModalNotificationType.safeValueOf.
        // The list returned feeds the constructor, which rejects only a null list.
        final List<ModalNotificationType> notifications = responseReader.readList($responseFields[5], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return ModalNotificationType.safeValueOf(listItemReader.readString());
          }
        });
        // Optional nested object at index 6; a null value becomes a null pendingSubscription.
        final PendingSubscription pendingSubscription = (PendingSubscription) responseReader.readObject($responseFields[6], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return pendingSubscriptionFieldMapper.map(reader);
          }
        });
        // Required plan at index 7. Its table entry carries the login argument, and a null result
        // fails the constructor with "plan == null".
        final Plan plan = (Plan) responseReader.readObject($responseFields[7], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return planFieldMapper.map(reader);
          }
        });
        final Boolean recurring = responseReader.readBoolean($responseFields[8]);
        final UserSubscriptionStatus subscriptionStatus;
        String subscriptionStatusString = responseReader.readString($responseFields[9]);
        // Same null-guard pattern as account; subscriptionStatus is optional.
        subscriptionStatus = subscriptionStatusString != null ? UserSubscriptionStatus.safeValueOf(subscriptionStatusString) : null;
        final ThresholdDetails thresholdDetails = (ThresholdDetails) responseReader.readObject($responseFields[10], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return thresholdDetailsFieldMapper.map(reader);
          }
        });
        // readInt returns an Integer that is unboxed here. totalImagesCount is non-optional, so a
        // null would throw on unboxing; the same holds for the double read next.
        final int totalImagesCount = responseReader.readInt($responseFields[11]);
        final double totalUserUsedSpace = responseReader.readDouble($responseFields[12]);
        final String trialExpDate = responseReader.readString($responseFields[13]);
        // Arguments must follow the constructor's parameter order. expDate and trialExpDate are
        // both Strings, and checkPaymentMethodPresence and recurring are both Booleans, so
        // swapping either pair still compiles.
        return new Subscription(__typename, account, checkPaymentMethodPresence, expDate, isTrial, notifications, pendingSubscription, plan, recurring, subscriptionStatus, thresholdDetails, totalImagesCount, totalUserUsedSpace, trialExpDate);
      }
    }
  }

  /**
   * Plan details selected with the login argument: lists of addons and default addons, a required
   * Bt, an optional hosting threshold and optional limits, and required flags, price and
   * identifiers.
   */
  public static class Plan {
    /**
     * Plan.Mapper reads by this index order: 0 is __typename, 1 addons, 5 bt, 7 defaultAddons, 9
     * hostingThreshold, and so on up to 17 trialPeriod. Any shift here misreads every field after
     * it.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("addons", "addons", null, false, Collections.emptyList()),
      ResponseField.forBoolean("ads", "ads", null, false, Collections.emptyList()),
      ResponseField.forBoolean("allowed", "allowed", null, false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, true, Collections.emptyList()),
      ResponseField.forObject("bt", "bt", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
      ResponseField.forList("defaultAddons", "defaultAddons", null, false, Collections.emptyList()),
      ResponseField.forBoolean("downloadOrigin", "downloadOrigin", null, false, Collections.emptyList()),
      ResponseField.forObject("hostingThreshold", "hostingThreshold", null, true, Collections.emptyList()),
      ResponseField.forInt("maxImagesCount", "maxImagesCount", null, true, Collections.emptyList()),
      ResponseField.forDouble("maxSpace", "maxSpace", null, true, Collections.emptyList()),
      ResponseField.forBoolean("nsfwUpload", "nsfwUpload", null, false, Collections.emptyList()),
      ResponseField.forString("planId", "planId", null, false, Collections.emptyList()),
      ResponseField.forDouble("price", "price", null, false, Collections.emptyList()),
      ResponseField.forBoolean("sharePrivate", "sharePrivate", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList()),
      ResponseField.forInt("trialPeriod", "trialPeriod", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    public final @NotNull List<Addon> addons;

    public final @NotNull boolean ads;

    public final @NotNull boolean allowed;

    /**
     * A boxed Integer because this field is optional in the plan, unlike the int
     * billingCycleMonths of Addon and DefaultAddon.
     */
    public final @Nullable Integer billingCycleMonths;

    public final @NotNull Bt bt;

    public final @NotNull String currency;

    public final @NotNull List<DefaultAddon> defaultAddons;

    public final @NotNull boolean downloadOrigin;

    public final @Nullable HostingThreshold hostingThreshold;

    public final @Nullable Integer maxImagesCount;

    /**
     * An optional Double, so a null from the reply stays null rather than becoming 0.0.
     */
    public final @Nullable Double maxSpace;

    public final @NotNull boolean nsfwUpload;

    public final @NotNull String planId;

    public final @NotNull double price;

    public final @NotNull boolean sharePrivate;

    public final @NotNull String title;

    public final @NotNull int trialPeriod;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Plan(@NotNull String __typename, @NotNull List<Addon> addons, @NotNull boolean ads,
        @NotNull boolean allowed, @Nullable Integer billingCycleMonths, @NotNull Bt bt, @NotNull String currency,
        @NotNull List<DefaultAddon> defaultAddons, @NotNull boolean downloadOrigin,
        @Nullable HostingThreshold hostingThreshold, @Nullable Integer maxImagesCount,
        @Nullable Double maxSpace, @NotNull boolean nsfwUpload, @NotNull String planId,
        @NotNull double price, @NotNull boolean sharePrivate, @NotNull String title,
        @NotNull int trialPeriod) {
      // Seven references are checked: __typename, addons, bt, currency, defaultAddons, planId and
      // title. The five booleans, price and trialPeriod are primitives, and the other four fields
      // are optional.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(addons, "addons == null");
      this.addons = addons;
      this.ads = ads;
      this.allowed = allowed;
      this.billingCycleMonths = billingCycleMonths;
      Utils.checkNotNull(bt, "bt == null");
      this.bt = bt;
      Utils.checkNotNull(currency, "currency == null");
      this.currency = currency;
      Utils.checkNotNull(defaultAddons, "defaultAddons == null");
      this.defaultAddons = defaultAddons;
      this.downloadOrigin = downloadOrigin;
      this.hostingThreshold = hostingThreshold;
      this.maxImagesCount = maxImagesCount;
      this.maxSpace = maxSpace;
      this.nsfwUpload = nsfwUpload;
      Utils.checkNotNull(planId, "planId == null");
      this.planId = planId;
      this.price = price;
      this.sharePrivate = sharePrivate;
      Utils.checkNotNull(title, "title == null");
      this.title = title;
      this.trialPeriod = trialPeriod;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Addon> addons() {
      return this.addons;
    }

    public @NotNull boolean ads() {
      return this.ads;
    }

    public @NotNull boolean allowed() {
      return this.allowed;
    }

    public @Nullable Integer billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public @NotNull Bt bt() {
      return this.bt;
    }

    public @NotNull String currency() {
      return this.currency;
    }

    public @NotNull List<DefaultAddon> defaultAddons() {
      return this.defaultAddons;
    }

    public @NotNull boolean downloadOrigin() {
      return this.downloadOrigin;
    }

    public @Nullable HostingThreshold hostingThreshold() {
      return this.hostingThreshold;
    }

    public @Nullable Integer maxImagesCount() {
      return this.maxImagesCount;
    }

    public @Nullable Double maxSpace() {
      return this.maxSpace;
    }

    public @NotNull boolean nsfwUpload() {
      return this.nsfwUpload;
    }

    public @NotNull String planId() {
      return this.planId;
    }

    public @NotNull double price() {
      return this.price;
    }

    public @NotNull boolean sharePrivate() {
      return this.sharePrivate;
    }

    public @NotNull String title() {
      return this.title;
    }

    public @NotNull int trialPeriod() {
      return this.trialPeriod;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Plan{"
          + "__typename=" + __typename + ", "
          + "addons=" + addons + ", "
          + "ads=" + ads + ", "
          + "allowed=" + allowed + ", "
          + "billingCycleMonths=" + billingCycleMonths + ", "
          + "bt=" + bt + ", "
          + "currency=" + currency + ", "
          + "defaultAddons=" + defaultAddons + ", "
          + "downloadOrigin=" + downloadOrigin + ", "
          + "hostingThreshold=" + hostingThreshold + ", "
          + "maxImagesCount=" + maxImagesCount + ", "
          + "maxSpace=" + maxSpace + ", "
          + "nsfwUpload=" + nsfwUpload + ", "
          + "planId=" + planId + ", "
          + "price=" + price + ", "
          + "sharePrivate=" + sharePrivate + ", "
          + "title=" + title + ", "
          + "trialPeriod=" + trialPeriod
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Plan) {
        Plan that = (Plan) o;
        // The lists compare element by element, in order, through List.equals. price uses a
        // bit-pattern comparison; maxSpace is a Double and uses Double.equals, which compares the
        // same way.
        return this.__typename.equals(that.__typename)
         && this.addons.equals(that.addons)
         && this.ads == that.ads
         && this.allowed == that.allowed
         && ((this.billingCycleMonths == null) ? (that.billingCycleMonths == null) : this.billingCycleMonths.equals(that.billingCycleMonths))
         && this.bt.equals(that.bt)
         && this.currency.equals(that.currency)
         && this.defaultAddons.equals(that.defaultAddons)
         && this.downloadOrigin == that.downloadOrigin
         && ((this.hostingThreshold == null) ? (that.hostingThreshold == null) : this.hostingThreshold.equals(that.hostingThreshold))
         && ((this.maxImagesCount == null) ? (that.maxImagesCount == null) : this.maxImagesCount.equals(that.maxImagesCount))
         && ((this.maxSpace == null) ? (that.maxSpace == null) : this.maxSpace.equals(that.maxSpace))
         && this.nsfwUpload == that.nsfwUpload
         && this.planId.equals(that.planId)
         && Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price)
         && this.sharePrivate == that.sharePrivate
         && this.title.equals(that.title)
         && this.trialPeriod == that.trialPeriod;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Eighteen multiply-then-xor rounds. The lists contribute List.hashCode, which is built
        // from each element's own hashCode.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= addons.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(ads).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(allowed).hashCode();
        h *= 1000003;
        h ^= (billingCycleMonths == null) ? 0 : billingCycleMonths.hashCode();
        h *= 1000003;
        h ^= bt.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= defaultAddons.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(downloadOrigin).hashCode();
        h *= 1000003;
        h ^= (hostingThreshold == null) ? 0 : hostingThreshold.hashCode();
        h *= 1000003;
        h ^= (maxImagesCount == null) ? 0 : maxImagesCount.hashCode();
        h *= 1000003;
        h ^= (maxSpace == null) ? 0 : maxSpace.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(nsfwUpload).hashCode();
        h *= 1000003;
        h ^= planId.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(price).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(sharePrivate).hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= Integer.valueOf(trialPeriod).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one mapper per nested type. addonFieldMapper and defaultAddonFieldMapper are reused
     * for every element of their lists.
     */
    public static final class Mapper implements ResponseFieldMapper<Plan> {
      public final GetProfileQuery.Addon.Mapper addonFieldMapper = new GetProfileQuery.Addon.Mapper();

      public final GetProfileQuery.Bt.Mapper btFieldMapper = new GetProfileQuery.Bt.Mapper();

      public final GetProfileQuery.DefaultAddon.Mapper defaultAddonFieldMapper = new GetProfileQuery.DefaultAddon.Mapper();

      public final GetProfileQuery.HostingThreshold.Mapper hostingThresholdFieldMapper = new GetProfileQuery.HostingThreshold.Mapper();

      @Override
      public Plan map(ResponseReader source) {
        RealResponseReader responseReader = (RealResponseReader) source;
        final String __typename = responseReader.readString($responseFields[0]);
        // readList calls this ListReader once per element and collects what it returns into the
        // addons list.
        final List<Addon> addons = responseReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            // Each list element is read through its item reader and turned into an Addon by
            // addonFieldMapper.
            Addon result = (Addon) listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader reader) {
                return addonFieldMapper.map(reader);
              }
            });
            return result;
          }
        });
        // Five of the plan's flags are non-optional and unboxed like this one; a null from the
        // reader would throw at booleanValue().
        final boolean ads = responseReader.readBoolean($responseFields[2]).booleanValue();
        final boolean allowed = responseReader.readBoolean($responseFields[3]).booleanValue();
        // Kept boxed because billingCycleMonths is optional, so a null survives into the Plan.
        final Integer billingCycleMonths = responseReader.readInt($responseFields[4]);
        // Required bt object; a null here fails the constructor with "bt == null".
        final Bt bt = (Bt) responseReader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return btFieldMapper.map(reader);
          }
        });
        final String currency = responseReader.readString($responseFields[6]);
        final List<DefaultAddon> defaultAddons = responseReader.readList($responseFields[7], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            // Same per-element pattern as addons, using defaultAddonFieldMapper.
            DefaultAddon result = (DefaultAddon) listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader reader) {
                return defaultAddonFieldMapper.map(reader);
              }
            });
            return result;
          }
        });
        final boolean downloadOrigin = responseReader.readBoolean($responseFields[8]).booleanValue();
        // Optional nested object; a null value leaves hostingThreshold null.
        final HostingThreshold hostingThreshold = (HostingThreshold) responseReader.readObject($responseFields[9], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return hostingThresholdFieldMapper.map(reader);
          }
        });
        final Integer maxImagesCount = responseReader.readInt($responseFields[10]);
        // Optional and kept as a Double, unlike price below, which is required and unboxed to a
        // double.
        final Double maxSpace = responseReader.readDouble($responseFields[11]);
        final boolean nsfwUpload = responseReader.readBoolean($responseFields[12]).booleanValue();
        final String planId = responseReader.readString($responseFields[13]);
        final double price = responseReader.readDouble($responseFields[14]);
        final boolean sharePrivate = responseReader.readBoolean($responseFields[15]).booleanValue();
        final String title = responseReader.readString($responseFields[16]);
        // Non-optional int, unboxed from the reader's Integer.
        final int trialPeriod = responseReader.readInt($responseFields[17]);
        // Eighteen positional arguments. ads, allowed, downloadOrigin, nsfwUpload and sharePrivate
        // are all boolean, so a swap among them still compiles.
        return new Plan(__typename, addons, ads, allowed, billingCycleMonths, bt, currency, defaultAddons, downloadOrigin, hostingThreshold, maxImagesCount, maxSpace, nsfwUpload, planId, price, sharePrivate, title, trialPeriod);
      }
    }
  }

  /**
   * One element of Plan.addons. All six fields are required, and it has a title, which
   * DefaultAddon lacks.
   */
  public static class Addon {
    /**
     * Addon.Mapper reads by this index order, 0 through 5; every entry is non-optional.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, false, Collections.emptyList()),
      ResponseField.forString("braintreeId", "braintreeId", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
      ResponseField.forDouble("price", "price", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    public final @NotNull int billingCycleMonths;

    public final @NotNull String braintreeId;

    public final @NotNull String currency;

    public final @NotNull double price;

    public final @NotNull String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Addon(@NotNull String __typename, @NotNull int billingCycleMonths,
        @NotNull String braintreeId, @NotNull String currency, @NotNull double price,
        @NotNull String title) {
      // The four string fields are checked; billingCycleMonths and price are primitives and need
      // no check.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.billingCycleMonths = billingCycleMonths;
      Utils.checkNotNull(braintreeId, "braintreeId == null");
      this.braintreeId = braintreeId;
      Utils.checkNotNull(currency, "currency == null");
      this.currency = currency;
      this.price = price;
      Utils.checkNotNull(title, "title == null");
      this.title = title;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull int billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public @NotNull String braintreeId() {
      return this.braintreeId;
    }

    public @NotNull String currency() {
      return this.currency;
    }

    public @NotNull double price() {
      return this.price;
    }

    public @NotNull String title() {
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
        $toString = "Addon{"
          + "__typename=" + __typename + ", "
          + "billingCycleMonths=" + billingCycleMonths + ", "
          + "braintreeId=" + braintreeId + ", "
          + "currency=" + currency + ", "
          + "price=" + price + ", "
          + "title=" + title
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Addon) {
        Addon that = (Addon) o;
        // All six fields take part. price compares bit patterns, so 9.99 read from two replies
        // compares equal, while 0.0 and -0.0 do not.
        return this.__typename.equals(that.__typename)
         && this.billingCycleMonths == that.billingCycleMonths
         && this.braintreeId.equals(that.braintreeId)
         && this.currency.equals(that.currency)
         && Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price)
         && this.title.equals(that.title);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked: six rounds starting from 1000003 ^ __typename.hashCode(). Each later field
        // multiplies by 1000003 first, so the same value in different fields shifts the hash
        // differently.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Integer.valueOf(billingCycleMonths).hashCode();
        h *= 1000003;
        h ^= braintreeId.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(price).hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * A leaf mapper: no nested objects, only six direct reads in table order.
     */
    public static final class Mapper implements ResponseFieldMapper<Addon> {
      @Override
      public Addon map(ResponseReader source) {
        RealResponseReader responseReader = (RealResponseReader) source;
        final String __typename = responseReader.readString($responseFields[0]);
        // readInt's Integer is unboxed here; billingCycleMonths is required in Addon, unlike in
        // Plan.
        final int billingCycleMonths = responseReader.readInt($responseFields[1]);
        final String braintreeId = responseReader.readString($responseFields[2]);
        final String currency = responseReader.readString($responseFields[3]);
        final double price = responseReader.readDouble($responseFields[4]);
        final String title = responseReader.readString($responseFields[5]);
        return new Addon(__typename, billingCycleMonths, braintreeId, currency, price, title);
      }
    }
  }

  /**
   * Holds three required strings, __typename, di and legacy, read from the plan's bt object.
   */
  public static class Bt {
    /**
     * Bt.Mapper reads by this index order: 0 is __typename, 1 is di, 2 is legacy. All three are
     * required.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("di", "di", null, false, Collections.emptyList()),
      ResponseField.forString("legacy", "legacy", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    public final @NotNull String di;

    public final @NotNull String legacy;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Bt(@NotNull String __typename, @NotNull String di, @NotNull String legacy) {
      // All three fields are checked, in declaration order.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(di, "di == null");
      this.di = di;
      Utils.checkNotNull(legacy, "legacy == null");
      this.legacy = legacy;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String di() {
      return this.di;
    }

    public @NotNull String legacy() {
      return this.legacy;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Bt{"
          + "__typename=" + __typename + ", "
          + "di=" + di + ", "
          + "legacy=" + legacy
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Bt) {
        Bt that = (Bt) o;
        return this.__typename.equals(that.__typename)
         && this.di.equals(that.di)
         && this.legacy.equals(that.legacy);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked: h = ((1000003 ^ t) × 1000003 ^ d) × 1000003 ^ l, where t, d and l are the three
        // string hashes and each multiply wraps in int.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= di.hashCode();
        h *= 1000003;
        h ^= legacy.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Three string reads; any null reaches the constructor's checks.
     */
    public static final class Mapper implements ResponseFieldMapper<Bt> {
      @Override
      public Bt map(ResponseReader source) {
        RealResponseReader responseReader = (RealResponseReader) source;
        final String __typename = responseReader.readString($responseFields[0]);
        final String di = responseReader.readString($responseFields[1]);
        final String legacy = responseReader.readString($responseFields[2]);
        return new Bt(__typename, di, legacy);
      }
    }
  }

  /**
   * One element of Plan.defaultAddons, with the same fields as Addon minus title. Each class's
   * equals tests instanceof its own class, so an Addon and a DefaultAddon never equal each other.
   */
  public static class DefaultAddon {
    /**
     * DefaultAddon.Mapper reads by this index order, 0 through 4; all entries are required.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, false, Collections.emptyList()),
      ResponseField.forString("braintreeId", "braintreeId", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
      ResponseField.forDouble("price", "price", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    public final @NotNull int billingCycleMonths;

    public final @NotNull String braintreeId;

    public final @NotNull String currency;

    public final @NotNull double price;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public DefaultAddon(@NotNull String __typename, @NotNull int billingCycleMonths,
        @NotNull String braintreeId, @NotNull String currency, @NotNull double price) {
      // Checks the three strings; billingCycleMonths and price are primitives.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.billingCycleMonths = billingCycleMonths;
      Utils.checkNotNull(braintreeId, "braintreeId == null");
      this.braintreeId = braintreeId;
      Utils.checkNotNull(currency, "currency == null");
      this.currency = currency;
      this.price = price;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull int billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public @NotNull String braintreeId() {
      return this.braintreeId;
    }

    public @NotNull String currency() {
      return this.currency;
    }

    public @NotNull double price() {
      return this.price;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "DefaultAddon{"
          + "__typename=" + __typename + ", "
          + "billingCycleMonths=" + billingCycleMonths + ", "
          + "braintreeId=" + braintreeId + ", "
          + "currency=" + currency + ", "
          + "price=" + price
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DefaultAddon) {
        DefaultAddon that = (DefaultAddon) o;
        // Same comparison as Addon.equals without title.
        return this.__typename.equals(that.__typename)
         && this.billingCycleMonths == that.billingCycleMonths
         && this.braintreeId.equals(that.braintreeId)
         && this.currency.equals(that.currency)
         && Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price);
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
        h ^= Integer.valueOf(billingCycleMonths).hashCode();
        h *= 1000003;
        h ^= braintreeId.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(price).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Leaf mapper: it reads five fields in table order and unboxes billingCycleMonths and price.
     */
    public static final class Mapper implements ResponseFieldMapper<DefaultAddon> {
      @Override
      public DefaultAddon map(ResponseReader source) {
        RealResponseReader responseReader = (RealResponseReader) source;
        final String __typename = responseReader.readString($responseFields[0]);
        final int billingCycleMonths = responseReader.readInt($responseFields[1]);
        final String braintreeId = responseReader.readString($responseFields[2]);
        final String currency = responseReader.readString($responseFields[3]);
        final double price = responseReader.readDouble($responseFields[4]);
        return new DefaultAddon(__typename, billingCycleMonths, braintreeId, currency, price);
      }
    }
  }

  /**
   * Optional object under Plan, holding a required double and a required int beside __typename.
   */
  public static class HostingThreshold {
    /**
     * HostingThreshold.Mapper reads percentageOfCapacity at index 1 and maxHostingThreshold at
     * index 2.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forDouble("percentageOfCapacity", "percentageOfCapacity", null, false, Collections.emptyList()),
      ResponseField.forInt("maxHostingThreshold", "maxHostingThreshold", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    public final @NotNull double percentageOfCapacity;

    public final @NotNull int maxHostingThreshold;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public HostingThreshold(@NotNull String __typename, @NotNull double percentageOfCapacity,
        @NotNull int maxHostingThreshold) {
      // Only __typename can be null-checked; the other two fields are primitives.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.percentageOfCapacity = percentageOfCapacity;
      this.maxHostingThreshold = maxHostingThreshold;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull double percentageOfCapacity() {
      return this.percentageOfCapacity;
    }

    public @NotNull int maxHostingThreshold() {
      return this.maxHostingThreshold;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "HostingThreshold{"
          + "__typename=" + __typename + ", "
          + "percentageOfCapacity=" + percentageOfCapacity + ", "
          + "maxHostingThreshold=" + maxHostingThreshold
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof HostingThreshold) {
        HostingThreshold that = (HostingThreshold) o;
        // percentageOfCapacity compares by bit pattern, and maxHostingThreshold compares with ==.
        return this.__typename.equals(that.__typename)
         && Double.doubleToLongBits(this.percentageOfCapacity) == Double.doubleToLongBits(that.percentageOfCapacity)
         && this.maxHostingThreshold == that.maxHostingThreshold;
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
        h ^= Double.valueOf(percentageOfCapacity).hashCode();
        h *= 1000003;
        h ^= Integer.valueOf(maxHostingThreshold).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<HostingThreshold> {
      @Override
      public HostingThreshold map(ResponseReader source) {
        RealResponseReader responseReader = (RealResponseReader) source;
        final String __typename = responseReader.readString($responseFields[0]);
        // Both numbers are required and unboxed, so a null for either would throw here.
        final double percentageOfCapacity = responseReader.readDouble($responseFields[1]);
        final int maxHostingThreshold = responseReader.readInt($responseFields[2]);
        return new HostingThreshold(__typename, percentageOfCapacity, maxHostingThreshold);
      }
    }
  }

  /**
   * Optional object under Subscription, pairing an optional maxSpace with a required usedSpace.
   */
  public static class ThresholdDetails {
    /**
     * maxSpace is the only optional entry, which is why its field is a boxed Double.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forDouble("maxSpace", "maxSpace", null, true, Collections.emptyList()),
      ResponseField.forDouble("usedSpace", "usedSpace", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    /**
     * Null when the reply gives null for maxSpace; usedSpace beside it is a plain double.
     */
    public final @Nullable Double maxSpace;

    public final @NotNull double usedSpace;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ThresholdDetails(@NotNull String __typename, @Nullable Double maxSpace,
        @NotNull double usedSpace) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.maxSpace = maxSpace;
      this.usedSpace = usedSpace;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable Double maxSpace() {
      return this.maxSpace;
    }

    public @NotNull double usedSpace() {
      return this.usedSpace;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ThresholdDetails{"
          + "__typename=" + __typename + ", "
          + "maxSpace=" + maxSpace + ", "
          + "usedSpace=" + usedSpace
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ThresholdDetails) {
        ThresholdDetails that = (ThresholdDetails) o;
        return this.__typename.equals(that.__typename)
         && ((this.maxSpace == null) ? (that.maxSpace == null) : this.maxSpace.equals(that.maxSpace))
         && Double.doubleToLongBits(this.usedSpace) == Double.doubleToLongBits(that.usedSpace);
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
        // A null maxSpace xors in 0, and so does 0.0, whose bit pattern is all zero. The two hash
        // alike, but equals still tells them apart.
        h ^= (maxSpace == null) ? 0 : maxSpace.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(usedSpace).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ThresholdDetails> {
      @Override
      public ThresholdDetails map(ResponseReader source) {
        RealResponseReader responseReader = (RealResponseReader) source;
        final String __typename = responseReader.readString($responseFields[0]);
        // The boxed read keeps a null maxSpace; usedSpace, read next, is required and unboxed.
        final Double maxSpace = responseReader.readDouble($responseFields[1]);
        final double usedSpace = responseReader.readDouble($responseFields[2]);
        return new ThresholdDetails(__typename, maxSpace, usedSpace);
      }
    }
  }

  /**
   * Optional object under Subscription; when present, all four of its strings must be there.
   */
  public static class PendingSubscription {
    /**
     * PendingSubscription.Mapper reads by this index order: 0 is __typename, 1 id, 2 planId, 3
     * startDate.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forString("planId", "planId", null, false, Collections.emptyList()),
      ResponseField.forString("startDate", "startDate", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    public final @NotNull String id;

    public final @NotNull String planId;

    public final @NotNull String startDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public PendingSubscription(@NotNull String __typename, @NotNull String id,
        @NotNull String planId, @NotNull String startDate) {
      // Four checks in declaration order; the first null found is the one reported.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(id, "id == null");
      this.id = id;
      Utils.checkNotNull(planId, "planId == null");
      this.planId = planId;
      Utils.checkNotNull(startDate, "startDate == null");
      this.startDate = startDate;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String id() {
      return this.id;
    }

    public @NotNull String planId() {
      return this.planId;
    }

    public @NotNull String startDate() {
      return this.startDate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PendingSubscription{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "planId=" + planId + ", "
          + "startDate=" + startDate
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PendingSubscription) {
        PendingSubscription that = (PendingSubscription) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.planId.equals(that.planId)
         && this.startDate.equals(that.startDate);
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
        h ^= planId.hashCode();
        h *= 1000003;
        h ^= startDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PendingSubscription> {
      @Override
      public PendingSubscription map(ResponseReader source) {
        RealResponseReader responseReader = (RealResponseReader) source;
        final String __typename = responseReader.readString($responseFields[0]);
        final String id = responseReader.readString($responseFields[1]);
        final String planId = responseReader.readString($responseFields[2]);
        // startDate is kept as the raw string; no date parsing happens in this class.
        final String startDate = responseReader.readString($responseFields[3]);
        return new PendingSubscription(__typename, id, planId, startDate);
      }
    }
  }
}
