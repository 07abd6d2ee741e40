/*
 * Defines the VerifyEmail GraphQL mutation as an Apollo Mutation: it holds the mutation text, a
 * fixed operation id and name, and the single required code variable, and turns the response into
 * a tree of immutable value objects. Callers build it through the constructor or Builder, and the
 * Mutation methods expose the variables to send and a mapper for the reply. Parsing runs top-down:
 * Data.Mapper reads verifyEmail, VerifyEmail.Mapper reads the user fields and passes subscription
 * to Subscription.Mapper, which delegates plan and thresholdDetails, and Plan.Mapper delegates
 * addons, bt and hostingThreshold. Each value class pairs a $responseFields array with a Mapper
 * that reads it strictly by index, so array order and constructor argument order must stay in
 * step. Each value class also caches its toString and hashCode after the first call.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
 * The three type arguments are the raw data type, the wrapped data type and the variables type.
 * Data serves as both data types, which is why wrapData can return its argument unchanged.
 */
public final class VerifyEmailMutation implements Mutation<VerifyEmailMutation.Data, VerifyEmailMutation.Data, VerifyEmailMutation.Variables> {
  /**
   * Fixed identifier returned by operationId(). Nothing in this class computes it from
   * QUERY_DOCUMENT, so the two are independent constants and editing one leaves the other as it
   * is.
   */
  public static final String OPERATION_ID = "47b1468fc81d393472f8261d03332b03d5f2368c99a5bfbdfc023a9b9786c0e9";

  /**
   * Mutation text returned by queryDocument(). The single $code variable is declared String!,
   * which matches the non-null check in the constructor and the builder. Each selection here has a
   * matching entry in one of the $responseFields arrays below, and those arrays use the same
   * response names, so a selection added, removed or renamed here needs the same change in the
   * matching array, mapper and constructor.
   */
  public static final String QUERY_DOCUMENT = "mutation VerifyEmail($code: String!) {\n"
      + "  verifyEmail(code: $code) {\n"
      + "    __typename\n"
      + "    birthDate\n"
      + "    country\n"
      + "    defaultAlbum\n"
      + "    email\n"
      + "    emailStatus\n"
      + "    firstName\n"
      + "    lastName\n"
      + "    migrationNotified\n"
      + "    migrationStatus\n"
      + "    subscription {\n"
      + "      __typename\n"
      + "      account\n"
      + "      expDate\n"
      + "      isTrial\n"
      + "      notifications\n"
      + "      plan {\n"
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
      + "        downloadOrigin\n"
      + "        hostingThreshold {\n"
      + "          __typename\n"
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
      + "    token\n"
      + "    username\n"
      + "    zip\n"
      + "  }\n"
      + "}";

  /**
   * Shared singleton returned by name(). Its name() value matches the operation name in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "VerifyEmail";
    }
  };

  /**
   * Built once in the constructor and returned as the same instance on every variables() call.
   */
  private final VerifyEmailMutation.Variables variables;

  /**
   * Rejects a null code before any Variables object exists, so no instance of this class ever
   * holds a null variable.
   */
  public VerifyEmailMutation(@NotNull String code) {
    Utils.checkNotNull(code, "code == null");
    variables = new VerifyEmailMutation.Variables(code);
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
   * Identity mapping: the wrapped type and the data type are both Data, so there is nothing to
   * unwrap.
   */
  @Override
  public VerifyEmailMutation.Data wrapData(VerifyEmailMutation.Data data) {
    return data;
  }

  @Override
  public VerifyEmailMutation.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh Data.Mapper on each call. Building it also builds the whole chain of nested
   * mappers, VerifyEmail, Subscription, Plan, Addon, Bt, HostingThreshold and ThresholdDetails,
   * through their field initializers.
   */
  @Override
  public ResponseFieldMapper<VerifyEmailMutation.Data> responseFieldMapper() {
    return new VerifyEmailMutation.Data.Mapper();
  }

  @Override
  @NotNull
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Entry point for the fluent form, for example builder().code(value).build(). It is the same as
   * calling the constructor directly.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable, single-use helper with no validation until build(). Calling code(...) again simply
   * replaces the earlier value.
   */
  public static final class Builder {
    private @NotNull String code;

    public Builder code(@NotNull String code) {
      this.code = code;
      return this;
    }

    /**
     * Fails fast through Utils.checkNotNull when code(...) was never called or was given null. The
     * constructor then repeats the same check.
     */
    public VerifyEmailMutation build() {
      Utils.checkNotNull(code, "code == null");
      return new VerifyEmailMutation(code);
    }
  }

  /**
   * Holds the operation's input values in two forms: the typed code field read by marshaller(),
   * and a name-to-value map read by valueMap().
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String code;

    /**
     * LinkedHashMap keeps insertion order for the map view. Being transient, it is skipped by Java
     * serialization, and after deserialization it would not be rebuilt by the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(@NotNull String code) {
      this.code = code;
      // The key "code" must match the $code variable name in QUERY_DOCUMENT and the variableName
      // used in Data's argument map. Otherwise the variable would not be bound to the verifyEmail
      // argument.
      this.valueMap.put("code", code);
    }

    public @NotNull String code() {
      return code;
    }

    /**
     * Each call returns a new marshaller that writes one string field, "code", taken from the
     * final code field, so the output is the same on every call.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("code", code);
        }
      };
    }

    /**
     * Wraps the map in Collections.unmodifiableMap. Callers get a read-only view of the live map,
     * and any attempt to put or remove through it throws UnsupportedOperationException.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * Root of the response tree. It holds only the verifyEmail result object, which may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * One entry, read by Data.Mapper at index 0. The static block fills it in rather than an array
     * initializer because the argument map has to be built first.
     */
    public static final ResponseField[] $responseFields;

    static {
      // verifyEmail takes its "code" argument from the operation variable of the same name
      Map<String, Object> codeArgument = new HashMap<>(2);
      codeArgument.put("kind", "Variable");
      codeArgument.put("variableName", "code");
      // Outer map from argument name to its description. Each level is wrapped unmodifiable before
      // it is stored in the shared static ResponseField.
      Map<String, Object> arguments = new HashMap<>(1);
      arguments.put("code", Collections.unmodifiableMap(codeArgument));
      // The fourth forObject argument is true, marking verifyEmail optional. That matches the
      // @Nullable field below, unlike the nested objects, which are mostly non-optional.
      $responseFields = new ResponseField[] {
        ResponseField.forObject("verifyEmail", "verifyEmail", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
      };
    }

    /**
     * Public and final. The accessor below returns the same reference, so the field and the
     * accessor are interchangeable.
     */
    public final @Nullable VerifyEmailMutation.VerifyEmail verifyEmail;

    /**
     * Lazily built string cache. It is volatile so that a value written by one thread is seen by
     * others, and a race only means two threads build the same string.
     */
    private transient volatile String $toString;

    /**
     * Cached hash value. It is only meaningful once $hashCodeMemoized is true.
     */
    private transient volatile int $hashCode;

    /**
     * Separate flag, so that a computed hash of 0 still counts as cached instead of being
     * recomputed on every call.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable VerifyEmailMutation.VerifyEmail verifyEmail) {
      this.verifyEmail = verifyEmail;
    }

    public @Nullable VerifyEmailMutation.VerifyEmail verifyEmail() {
      return this.verifyEmail;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Builds the string on first use from verifyEmail's own toString. A null verifyEmail is
      // printed by string concatenation as "verifyEmail=null".
      if ($toString == null) {
        $toString = "Data{"
          + "verifyEmail=" + verifyEmail
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      // Identity shortcut. It returns true before doing any field comparison.
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects are equal when both verifyEmail values are null, or when they are equal
        // by VerifyEmail.equals. A non-Data argument, null included, falls through to false.
        return ((this.verifyEmail == null) ? (that.verifyEmail == null) : this.verifyEmail.equals(that.verifyEmail));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Hashes the same single field that equals compares. Worked example: h starts at 1 and
      // becomes 1 * 1000003 = 1000003; with a null verifyEmail it is then xored with 0, so the
      // result is 1000003, and otherwise it is 1000003 ^ verifyEmail.hashCode().
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (verifyEmail == null) ? 0 : verifyEmail.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the root object. It reuses one VerifyEmail.Mapper instance for every map call.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      public final VerifyEmailMutation.VerifyEmail.Mapper verifyEmailFieldMapper = new VerifyEmailMutation.VerifyEmail.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Casts the reader to RealResponseReader, so any other ResponseReader implementation fails
        // here with ClassCastException. The nested object is parsed by the callback, which hands
        // the reader positioned on verifyEmail to the VerifyEmail mapper.
        final VerifyEmailMutation.VerifyEmail verifyEmail = (VerifyEmailMutation.VerifyEmail) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return verifyEmailFieldMapper.map(reader);
          }
        });
        // A null verifyEmail is passed on as is, since Data's constructor has no null check.
        return new Data(verifyEmail);
      }
    }
  }

  /**
   * User record returned by verifyEmail. It includes the nested subscription tree and the token
   * and username strings.
   */
  public static class VerifyEmail {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("birthDate", "birthDate", null, true, Collections.emptyList()),
      ResponseField.forString("country", "country", null, true, Collections.emptyList()),
      ResponseField.forString("defaultAlbum", "defaultAlbum", null, false, Collections.emptyList()),
      ResponseField.forString("email", "email", null, false, Collections.emptyList()),
      ResponseField.forString("emailStatus", "emailStatus", null, false, Collections.emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.emptyList()),
      ResponseField.forString("lastName", "lastName", null, true, Collections.emptyList()),
      ResponseField.forBoolean("migrationNotified", "migrationNotified", null, true, Collections.emptyList()),
      ResponseField.forString("migrationStatus", "migrationStatus", null, true, Collections.emptyList()),
      ResponseField.forObject("subscription", "subscription", null, false, Collections.emptyList()),
      ResponseField.forString("token", "token", null, false, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList()),
      ResponseField.forString("zip", "zip", null, true, Collections.emptyList())
    };

    /**
     * The response's type name. It is required, and like every field here it is part of equals,
     * hashCode and toString.
     */
    public final @NotNull String __typename;

    public final @Nullable String birthDate;

    public final @Nullable String country;

    public final @NotNull String defaultAlbum;

    public final @NotNull String email;

    /**
     * Non-null after construction. VerifyEmail.Mapper passes null here when the raw string is
     * absent, and the constructor's checkNotNull then throws.
     */
    public final @NotNull EmailStatus emailStatus;

    public final @Nullable String firstName;

    public final @Nullable String lastName;

    /**
     * Boxed Boolean so that a missing value can be kept as null instead of being forced to false.
     */
    public final @Nullable Boolean migrationNotified;

    public final @Nullable UserMigrationStatus migrationStatus;

    public final @NotNull Subscription subscription;

    public final @NotNull String token;

    public final @NotNull String username;

    public final @Nullable String zip;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public VerifyEmail(@NotNull String __typename, @Nullable String birthDate,
        @Nullable String country, @NotNull String defaultAlbum,
        @NotNull String email, @NotNull EmailStatus emailStatus, @Nullable String firstName,
        @Nullable String lastName, @Nullable Boolean migrationNotified,
        @Nullable UserMigrationStatus migrationStatus, @NotNull Subscription subscription,
        @NotNull String token, @NotNull String username, @Nullable String zip) {
      // Only the @NotNull reference fields go through Utils.checkNotNull before assignment. The @Nullable
      // ones are stored exactly as given.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.birthDate = birthDate;
      this.country = country;
      Utils.checkNotNull(defaultAlbum, "defaultAlbum == null");
      this.defaultAlbum = defaultAlbum;
      Utils.checkNotNull(email, "email == null");
      this.email = email;
      // This check is what rejects a response whose emailStatus string was missing. The mapper
      // converts a null raw value to a null enum instead of failing earlier.
      Utils.checkNotNull(emailStatus, "emailStatus == null");
      this.emailStatus = emailStatus;
      this.firstName = firstName;
      this.lastName = lastName;
      this.migrationNotified = migrationNotified;
      this.migrationStatus = migrationStatus;
      Utils.checkNotNull(subscription, "subscription == null");
      this.subscription = subscription;
      Utils.checkNotNull(token, "token == null");
      this.token = token;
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

    public @NotNull String token() {
      return this.token;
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
      // Built once, with each field in declaration order. The nested subscription contributes its
      // own cached toString, so the whole tree is walked only on the first call.
      if ($toString == null) {
        $toString = "VerifyEmail{"
          + "__typename=" + __typename + ", "
          + "birthDate=" + birthDate + ", "
          + "country=" + country + ", "
          + "defaultAlbum=" + defaultAlbum + ", "
          + "email=" + email + ", "
          + "emailStatus=" + emailStatus + ", "
          + "firstName=" + firstName + ", "
          + "lastName=" + lastName + ", "
          + "migrationNotified=" + migrationNotified + ", "
          + "migrationStatus=" + migrationStatus + ", "
          + "subscription=" + subscription + ", "
          + "token=" + token + ", "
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
      if (o instanceof VerifyEmail) {
        VerifyEmail that = (VerifyEmail) o;
        // Required fields are compared directly with equals, which is safe because the constructor
        // guarantees they are non-null. Nullable fields go through the ternary, so null equals
        // only null. The && chain stops at the first difference.
        return this.__typename.equals(that.__typename)
         && ((this.birthDate == null) ? (that.birthDate == null) : this.birthDate.equals(that.birthDate))
         && ((this.country == null) ? (that.country == null) : this.country.equals(that.country))
         && this.defaultAlbum.equals(that.defaultAlbum)
         && this.email.equals(that.email)
         && this.emailStatus.equals(that.emailStatus)
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName))
         && ((this.lastName == null) ? (that.lastName == null) : this.lastName.equals(that.lastName))
         && ((this.migrationNotified == null) ? (that.migrationNotified == null) : this.migrationNotified.equals(that.migrationNotified))
         && ((this.migrationStatus == null) ? (that.migrationStatus == null) : this.migrationStatus.equals(that.migrationStatus))
         && this.subscription.equals(that.subscription)
         && this.token.equals(that.token)
         && this.username.equals(that.username)
         && ((this.zip == null) ? (that.zip == null) : this.zip.equals(that.zip));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-then-xor step for each of the 14 fields in equals order, with null
      // mapped to 0. Overflow wraps in int arithmetic, which is harmless for a hash. Worked
      // example: after __typename, h is (1000003 ^ __typename.hashCode()), which is then
      // multiplied by 1000003 before birthDate is xored in.
      if (!$hashCodeMemoized) {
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
        h ^= token.hashCode();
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
     * Holds one Subscription.Mapper for the nested object and is otherwise stateless, so one
     * instance can map many responses.
     */
    public static final class Mapper implements ResponseFieldMapper<VerifyEmail> {
      public final VerifyEmailMutation.Subscription.Mapper subscriptionFieldMapper = new VerifyEmailMutation.Subscription.Mapper();

      @Override
      public VerifyEmail map(ResponseReader reader) {
        // Requires a RealResponseReader, as in Data.Mapper. All reads below go through this cast
        // reference.
        RealResponseReader responseReader = (RealResponseReader) reader;
        // Reads are made by array index, and the index sequence 0 to 13 must keep the order of
        // $responseFields.
        final String $__typename = responseReader.readString($responseFields[0]);
        final String birthDate = responseReader.readString($responseFields[1]);
        final String country = responseReader.readString($responseFields[2]);
        final String defaultAlbum = responseReader.readString($responseFields[3]);
        final String email = responseReader.readString($responseFields[4]);
        final String emailStatusRaw = responseReader.readString($responseFields[5]);
        // The enum is built through EmailStatus.safeValueOf only when a raw string is present. A
        // missing value becomes null and is left for the constructor to reject.
        final EmailStatus emailStatus = emailStatusRaw != null ? EmailStatus.safeValueOf(emailStatusRaw) : null;
        final String firstName = responseReader.readString($responseFields[6]);
        final String lastName = responseReader.readString($responseFields[7]);
        // Kept boxed, so a missing migrationNotified stays null and matches the @Nullable field.
        final Boolean migrationNotified = responseReader.readBoolean($responseFields[8]);
        final String migrationStatusRaw = responseReader.readString($responseFields[9]);
        // Same guarded conversion as emailStatus, except that migrationStatus is optional, so a
        // null result is accepted by the constructor.
        final UserMigrationStatus migrationStatus = migrationStatusRaw != null ? UserMigrationStatus.safeValueOf(migrationStatusRaw) : null;
        // Parses subscription with the shared subscriptionFieldMapper. The result is cast from
        // Object because ObjectReader.read is untyped.
        final Subscription subscription = (Subscription) responseReader.readObject($responseFields[10], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return subscriptionFieldMapper.map(reader);
          }
        });
        final String token = responseReader.readString($responseFields[11]);
        final String username = responseReader.readString($responseFields[12]);
        final String zip = responseReader.readString($responseFields[13]);
        // Arguments are positional and must follow the constructor's parameter order, which
        // matches the $responseFields index order.
        return new VerifyEmail($__typename, birthDate, country, defaultAlbum, email, emailStatus, firstName, lastName, migrationNotified, migrationStatus, subscription, token, username, zip);
      }
    }
  }

  /**
   * Subscription state for the user. It has two nested objects, plan (required) and
   * thresholdDetails (optional), and a list of notification enums.
   */
  public static class Subscription {
    /**
     * Entry order defines the indexes 0 to 11 used by Subscription.Mapper. Primitive-backed
     * fields, isTrial, totalImagesCount and totalUserUsedSpace, are marked non-optional, matching
     * their primitive types.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("account", "account", null, true, Collections.emptyList()),
      ResponseField.forString("expDate", "expDate", null, true, Collections.emptyList()),
      ResponseField.forBoolean("isTrial", "isTrial", null, false, Collections.emptyList()),
      ResponseField.forList("notifications", "notifications", null, false, Collections.emptyList()),
      ResponseField.forObject("plan", "plan", null, false, Collections.emptyList()),
      ResponseField.forBoolean("recurring", "recurring", null, true, Collections.emptyList()),
      ResponseField.forString("subscriptionStatus", "subscriptionStatus", null, true, Collections.emptyList()),
      ResponseField.forObject("thresholdDetails", "thresholdDetails", null, true, Collections.emptyList()),
      ResponseField.forInt("totalImagesCount", "totalImagesCount", null, false, Collections.emptyList()),
      ResponseField.forDouble("totalUserUsedSpace", "totalUserUsedSpace", null, false, Collections.emptyList()),
      ResponseField.forString("trialExpDate", "trialExpDate", null, true, Collections.emptyList())
    };

    public final @NotNull String __typename;

    public final @Nullable BillingAccount account;

    public final @Nullable String expDate;

    /**
     * Primitive boolean, so it can never be null. The mapper's boxed read is unboxed here.
     */
    public final boolean isTrial;

    /**
     * The non-null check below covers the list reference only. The elements are whatever
     * ModalNotificationType.safeValueOf returned for each string.
     */
    public final @NotNull List<ModalNotificationType> notifications;

    public final @NotNull Plan plan;

    public final @Nullable Boolean recurring;

    public final @Nullable UserSubscriptionStatus subscriptionStatus;

    public final @Nullable ThresholdDetails thresholdDetails;

    public final int totalImagesCount;

    /**
     * Primitive double, compared in equals by its bit pattern and not with ==.
     */
    public final double totalUserUsedSpace;

    public final @Nullable String trialExpDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks only __typename, notifications and plan for null. The other reference fields are
     * optional and stored as given, and primitives need no check.
     */
    public Subscription(@NotNull String __typename, @Nullable BillingAccount account,
        @Nullable String expDate, boolean isTrial,
        @NotNull List<ModalNotificationType> notifications, @NotNull Plan plan,
        @Nullable Boolean recurring, @Nullable UserSubscriptionStatus subscriptionStatus,
        @Nullable ThresholdDetails thresholdDetails, int totalImagesCount,
        double totalUserUsedSpace, @Nullable String trialExpDate) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.account = account;
      this.expDate = expDate;
      this.isTrial = isTrial;
      Utils.checkNotNull(notifications, "notifications == null");
      this.notifications = notifications;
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

    public @Nullable String expDate() {
      return this.expDate;
    }

    public boolean isTrial() {
      return this.isTrial;
    }

    public @NotNull List<ModalNotificationType> notifications() {
      return this.notifications;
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

    public int totalImagesCount() {
      return this.totalImagesCount;
    }

    public double totalUserUsedSpace() {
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
          + "expDate=" + expDate + ", "
          + "isTrial=" + isTrial + ", "
          + "notifications=" + notifications + ", "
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
        // The primitive fields compare with ==, except totalUserUsedSpace, which uses
        // doubleToLongBits. That makes NaN equal to NaN but 0.0 unequal to -0.0, consistent with
        // Double.hashCode in hashCode below.
        return this.__typename.equals(that.__typename)
         && ((this.account == null) ? (that.account == null) : this.account.equals(that.account))
         && ((this.expDate == null) ? (that.expDate == null) : this.expDate.equals(that.expDate))
         && this.isTrial == that.isTrial
         && this.notifications.equals(that.notifications)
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
      // Same multiply-xor scheme over the 12 fields in equals order. The primitives are folded in
      // through their boxed hashCode or, for the int, the raw value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (account == null) ? 0 : account.hashCode();
        h *= 1000003;
        h ^= (expDate == null) ? 0 : expDate.hashCode();
        h *= 1000003;
        // Boolean.hashCode is 1231 for true and 1237 for false, so isTrial changes the hash
        // whichever way it flips.
        h ^= Boolean.valueOf(isTrial).hashCode();
        h *= 1000003;
        h ^= notifications.hashCode();
        h *= 1000003;
        h ^= plan.hashCode();
        h *= 1000003;
        h ^= (recurring == null) ? 0 : recurring.hashCode();
        h *= 1000003;
        h ^= (subscriptionStatus == null) ? 0 : subscriptionStatus.hashCode();
        h *= 1000003;
        h ^= (thresholdDetails == null) ? 0 : thresholdDetails.hashCode();
        h *= 1000003;
        // The int is xored in directly. totalImagesCount 42 contributes exactly 42 at this step,
        // the same as Integer.valueOf(42).hashCode() would.
        h ^= totalImagesCount;
        h *= 1000003;
        // Double's hash folds its 64 bits into 32. For example, 0.0 hashes to 0 while -0.0 hashes
        // to -2147483648, which matches equals treating them as different.
        h ^= Double.valueOf(totalUserUsedSpace).hashCode();
        h *= 1000003;
        h ^= (trialExpDate == null) ? 0 : trialExpDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one mapper for each nested object type. Each is reused across map calls and across the
     * entries of a list.
     */
    public static final class Mapper implements ResponseFieldMapper<Subscription> {
      public final VerifyEmailMutation.Plan.Mapper planFieldMapper = new VerifyEmailMutation.Plan.Mapper();

      public final VerifyEmailMutation.ThresholdDetails.Mapper thresholdDetailsFieldMapper = new VerifyEmailMutation.ThresholdDetails.Mapper();

      @Override
      public Subscription map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        final String $__typename = responseReader.readString($responseFields[0]);
        final String accountRaw = responseReader.readString($responseFields[1]);
        // BillingAccount conversion is guarded like the other enums, so a missing account becomes
        // null, which is accepted because account is optional.
        final BillingAccount account = accountRaw != null ? BillingAccount.safeValueOf(accountRaw) : null;
        final String expDate = responseReader.readString($responseFields[2]);
        // readBoolean returns a boxed Boolean that is unboxed into the primitive, so a null from
        // the reader would throw NullPointerException at this line.
        final boolean isTrial = responseReader.readBoolean($responseFields[3]);
        // readList calls the ListReader once per element. Each element is read as a string and
        // converted through ModalNotificationType.safeValueOf, and the elements keep the response
        // order.
        final List<ModalNotificationType> notifications = responseReader.readList($responseFields[4], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader reader) {
            return ModalNotificationType.safeValueOf(reader.readString());
          }
        });
        // plan is required; its parsing is delegated to planFieldMapper and the result is checked
        // for null by the Subscription constructor.
        final Plan plan = (Plan) responseReader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return planFieldMapper.map(reader);
          }
        });
        final Boolean recurring = responseReader.readBoolean($responseFields[6]);
        final String subscriptionStatusRaw = responseReader.readString($responseFields[7]);
        final UserSubscriptionStatus subscriptionStatus = subscriptionStatusRaw != null ? UserSubscriptionStatus.safeValueOf(subscriptionStatusRaw) : null;
        // Optional nested object. Whatever readObject yields, including null, is stored without a
        // check.
        final ThresholdDetails thresholdDetails = (ThresholdDetails) responseReader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return thresholdDetailsFieldMapper.map(reader);
          }
        });
        // readInt returns a boxed Integer unboxed into an int here. The same applies to readDouble
        // on the next line.
        final int totalImagesCount = responseReader.readInt($responseFields[9]);
        final double totalUserUsedSpace = responseReader.readDouble($responseFields[10]);
        final String trialExpDate = responseReader.readString($responseFields[11]);
        // Positional arguments in constructor order, which mirrors the $responseFields indexes 0
        // to 11.
        return new Subscription($__typename, account, expDate, isTrial, notifications, plan, recurring, subscriptionStatus, thresholdDetails, totalImagesCount, totalUserUsedSpace, trialExpDate);
      }
    }
  }

  /**
   * Plan details nested under Subscription. It has three nested parts: the addons list, the
   * required bt object and the optional hostingThreshold.
   */
  public static class Plan {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("addons", "addons", null, false, Collections.emptyList()),
      ResponseField.forBoolean("ads", "ads", null, false, Collections.emptyList()),
      ResponseField.forBoolean("allowed", "allowed", null, false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, true, Collections.emptyList()),
      ResponseField.forObject("bt", "bt", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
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

    /**
     * Each element is an Addon parsed by addonFieldMapper. The list reference itself is required
     * and checked in the constructor.
     */
    public final @NotNull List<Addon> addons;

    public final boolean ads;

    public final boolean allowed;

    /**
     * Boxed Integer: optional on Plan, while Addon's field of the same name is a required
     * primitive int.
     */
    public final @Nullable Integer billingCycleMonths;

    public final @NotNull Bt bt;

    public final @NotNull String currency;

    public final boolean downloadOrigin;

    public final @Nullable HostingThreshold hostingThreshold;

    public final @Nullable Integer maxImagesCount;

    /**
     * Boxed Double, so equals below uses Double.equals. That has the same NaN and signed-zero
     * rules as the doubleToLongBits comparison used for price.
     */
    public final @Nullable Double maxSpace;

    public final boolean nsfwUpload;

    public final @NotNull String planId;

    public final double price;

    public final boolean sharePrivate;

    public final @NotNull String title;

    public final int trialPeriod;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Null-checks only the required references, __typename, addons, bt, currency, planId and
     * title. Boxed optional values and primitives are stored as given.
     */
    public Plan(@NotNull String __typename, @NotNull List<Addon> addons,
        boolean ads, boolean allowed, @Nullable Integer billingCycleMonths,
        @NotNull Bt bt, @NotNull String currency, boolean downloadOrigin,
        @Nullable HostingThreshold hostingThreshold, @Nullable Integer maxImagesCount,
        @Nullable Double maxSpace, boolean nsfwUpload, @NotNull String planId,
        double price, boolean sharePrivate, @NotNull String title, int trialPeriod) {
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

    public boolean ads() {
      return this.ads;
    }

    public boolean allowed() {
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

    public boolean downloadOrigin() {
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

    public boolean nsfwUpload() {
      return this.nsfwUpload;
    }

    public @NotNull String planId() {
      return this.planId;
    }

    public double price() {
      return this.price;
    }

    public boolean sharePrivate() {
      return this.sharePrivate;
    }

    public @NotNull String title() {
      return this.title;
    }

    public int trialPeriod() {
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
        // Seventeen comparisons in declaration order. The list comparison relies on List.equals,
        // so two addon lists are equal only when they have the same elements in the same order.
        return this.__typename.equals(that.__typename)
         && this.addons.equals(that.addons)
         && this.ads == that.ads
         && this.allowed == that.allowed
         && ((this.billingCycleMonths == null) ? (that.billingCycleMonths == null) : this.billingCycleMonths.equals(that.billingCycleMonths))
         && this.bt.equals(that.bt)
         && this.currency.equals(that.currency)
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
      // Hashes all 17 fields in equals order. The addons list hash depends on element order,
      // mirroring List.equals.
      if (!$hashCodeMemoized) {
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
        // A null billingCycleMonths contributes 0. A value of 12 contributes 12, because
        // Integer.hashCode is the int value itself.
        h ^= (billingCycleMonths == null) ? 0 : billingCycleMonths.hashCode();
        h *= 1000003;
        h ^= bt.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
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
        h ^= trialPeriod;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one mapper each for Addon, Bt and HostingThreshold. The Addon mapper is reused for
     * every element of the addons list.
     */
    public static final class Mapper implements ResponseFieldMapper<Plan> {
      public final Addon.Mapper addonFieldMapper = new Addon.Mapper();

      public final Bt.Mapper btFieldMapper = new Bt.Mapper();

      public final HostingThreshold.Mapper hostingThresholdFieldMapper = new HostingThreshold.Mapper();

      @Override
      public Plan map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        final String $__typename = responseReader.readString($responseFields[0]);
        // Each list element is itself an object, so the ListReader asks the item reader for an
        // object and passes it to addonFieldMapper. An empty list yields an empty List without
        // calling the mapper.
        final List<Addon> addons = responseReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader reader) {
                return addonFieldMapper.map(reader);
              }
            });
          }
        });
        final boolean ads = responseReader.readBoolean($responseFields[2]);
        final boolean allowed = responseReader.readBoolean($responseFields[3]);
        final Integer billingCycleMonths = responseReader.readInt($responseFields[4]);
        final Bt bt = (Bt) responseReader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return btFieldMapper.map(reader);
          }
        });
        final String currency = responseReader.readString($responseFields[6]);
        final boolean downloadOrigin = responseReader.readBoolean($responseFields[7]);
        final HostingThreshold hostingThreshold = (HostingThreshold) responseReader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return hostingThresholdFieldMapper.map(reader);
          }
        });
        final Integer maxImagesCount = responseReader.readInt($responseFields[9]);
        final Double maxSpace = responseReader.readDouble($responseFields[10]);
        final boolean nsfwUpload = responseReader.readBoolean($responseFields[11]);
        final String planId = responseReader.readString($responseFields[12]);
        final double price = responseReader.readDouble($responseFields[13]);
        final boolean sharePrivate = responseReader.readBoolean($responseFields[14]);
        final String title = responseReader.readString($responseFields[15]);
        final int trialPeriod = responseReader.readInt($responseFields[16]);
        return new Plan($__typename, addons, ads, allowed, billingCycleMonths, bt, currency, downloadOrigin, hostingThreshold, maxImagesCount, maxSpace, nsfwUpload, planId, price, sharePrivate, title, trialPeriod);
      }
    }
  }

  /**
   * Add-on entry within a plan's addons list. All six of its fields are required.
   */
  public static class Addon {
    /**
     * Index order 0 to 5 is the order Addon.Mapper reads and the order of the constructor
     * parameters.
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

    /**
     * Required primitive int here, unlike Plan's optional Integer field with the same name.
     */
    public final int billingCycleMonths;

    public final @NotNull String braintreeId;

    public final @NotNull String currency;

    public final double price;

    public final @NotNull String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects null for each required string. The int and double parameters cannot be null.
     */
    public Addon(@NotNull String __typename, int billingCycleMonths,
        @NotNull String braintreeId, @NotNull String currency, double price,
        @NotNull String title) {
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

    public int billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public @NotNull String braintreeId() {
      return this.braintreeId;
    }

    public @NotNull String currency() {
      return this.currency;
    }

    public double price() {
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
        // The strings compare by equals and the price by its bit pattern, so 0.0 and -0.0 prices
        // are unequal while two NaN prices are equal.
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
      // Multiply-xor over the six fields in equals order. billingCycleMonths is xored in as its
      // raw value, for example 12 contributes 12.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= billingCycleMonths;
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
     * Stateless mapper with no nested objects. It reads the six scalars by index and passes them
     * to the constructor in the same order.
     */
    public static final class Mapper implements ResponseFieldMapper<Addon> {
      @Override
      public Addon map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        final String $__typename = responseReader.readString($responseFields[0]);
        final int billingCycleMonths = responseReader.readInt($responseFields[1]);
        final String braintreeId = responseReader.readString($responseFields[2]);
        final String currency = responseReader.readString($responseFields[3]);
        final double price = responseReader.readDouble($responseFields[4]);
        final String title = responseReader.readString($responseFields[5]);
        return new Addon($__typename, billingCycleMonths, braintreeId, currency, price, title);
      }
    }
  }

  /**
   * Nested plan object holding the strings di and legacy. Every field is required.
   */
  public static class Bt {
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

    /**
     * Each of the three strings is checked for null before it is assigned.
     */
    public Bt(@NotNull String __typename, @NotNull String di, @NotNull String legacy) {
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
        // Equal only when all three strings match. There are no nullable branches because the
        // constructor forbids nulls.
        return this.__typename.equals(that.__typename)
         && this.di.equals(that.di)
         && this.legacy.equals(that.legacy);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Three multiply-xor steps, one per field, in the same order as equals.
      if (!$hashCodeMemoized) {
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
     * Reads the three strings by index 0 to 2 and builds a Bt. A missing value would fail in the
     * constructor's null check.
     */
    public static final class Mapper implements ResponseFieldMapper<Bt> {
      @Override
      public Bt map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        final String $__typename = responseReader.readString($responseFields[0]);
        final String di = responseReader.readString($responseFields[1]);
        final String legacy = responseReader.readString($responseFields[2]);
        return new Bt($__typename, di, legacy);
      }
    }
  }

  /**
   * Optional nested plan object carrying one int limit.
   */
  public static class HostingThreshold {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("maxHostingThreshold", "maxHostingThreshold", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    /**
     * Required primitive int, read through readInt and unboxed in the mapper.
     */
    public final int maxHostingThreshold;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public HostingThreshold(@NotNull String __typename, int maxHostingThreshold) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.maxHostingThreshold = maxHostingThreshold;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public int maxHostingThreshold() {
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
        return this.__typename.equals(that.__typename)
         && this.maxHostingThreshold == that.maxHostingThreshold;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: h = 1 becomes 1000003, is xored with __typename.hashCode(), is multiplied
      // by 1000003 with int wraparound, and is finally xored with maxHostingThreshold. A limit of
      // 0 therefore leaves the product unchanged.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= maxHostingThreshold;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<HostingThreshold> {
      @Override
      public HostingThreshold map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        final String $__typename = responseReader.readString($responseFields[0]);
        // Unboxing here means a null from readInt would throw before the constructor runs.
        final int maxHostingThreshold = responseReader.readInt($responseFields[1]);
        return new HostingThreshold($__typename, maxHostingThreshold);
      }
    }
  }

  /**
   * Optional usage object under Subscription. It holds an optional maxSpace and a required
   * usedSpace.
   */
  public static class ThresholdDetails {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forDouble("maxSpace", "maxSpace", null, true, Collections.emptyList()),
      ResponseField.forDouble("usedSpace", "usedSpace", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    /**
     * Boxed and optional. A null is printed as "maxSpace=null" by toString and hashes to 0.
     */
    public final @Nullable Double maxSpace;

    public final double usedSpace;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ThresholdDetails(@NotNull String __typename, @Nullable Double maxSpace,
        double usedSpace) {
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

    public double usedSpace() {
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
        // maxSpace uses Double.equals and usedSpace uses doubleToLongBits. Both treat NaN as equal
        // to NaN and 0.0 as different from -0.0.
        return this.__typename.equals(that.__typename)
         && ((this.maxSpace == null) ? (that.maxSpace == null) : this.maxSpace.equals(that.maxSpace))
         && Double.doubleToLongBits(this.usedSpace) == Double.doubleToLongBits(that.usedSpace);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Three multiply-xor steps in equals order. A null maxSpace contributes 0 and usedSpace
      // contributes Double.valueOf(usedSpace).hashCode().
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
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
      public ThresholdDetails map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        final String $__typename = responseReader.readString($responseFields[0]);
        // Kept boxed because maxSpace is optional, while usedSpace on the next line is unboxed
        // into a primitive double.
        final Double maxSpace = responseReader.readDouble($responseFields[1]);
        final double usedSpace = responseReader.readDouble($responseFields[2]);
        return new ThresholdDetails($__typename, maxSpace, usedSpace);
      }
    }
  }
}
