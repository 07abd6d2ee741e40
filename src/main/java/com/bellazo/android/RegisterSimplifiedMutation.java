/*
 * Builds the GraphQL mutation that registers an account from eight variables, and turns the
 * server's reply into a tree of immutable value objects. Callers fill a Builder or call the
 * constructor directly, and either way the checked arguments end up frozen in one Variables
 * object. Variables exposes them both as an ordered name-to-value map and as a marshaller that
 * writes them into the request. On the way back, Data.Mapper reads the root field and hands each
 * nested object to the next Mapper down: RegisterSimplified, then Subscription, then Plan and
 * ThresholdDetails, and from Plan on to Addon, Bt and HostingThreshold. Each Mapper reads fields
 * by index into its class's static $responseFields array, so the array order, the read order and
 * the selection order in QUERY_DOCUMENT have to stay aligned. Each value class caches its toString
 * text and hash code on first use.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Input;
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
import com.apollographql.apollo.api.ResponseField;
import com.bellazo.android.type.BillingAccount;
import com.bellazo.android.type.CaptchaSource;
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

public final class RegisterSimplifiedMutation implements Mutation<RegisterSimplifiedMutation.Data, RegisterSimplifiedMutation.Data, RegisterSimplifiedMutation.Variables> {
  /**
   * Fixed identifier returned by operationId(). Nothing here computes it from QUERY_DOCUMENT, so
   * editing the document text leaves this value as it is.
   */
  public static final String OPERATION_ID = "ae779116e215dfa5e049ed9ce533c75018612ed28774f63ee74a0295789a9c34";

  /**
   * The request text for this operation. Seven of its variables carry the non-null marker, and
   * isTrial is the only one without it, matching the Input wrapper used for it in Java. Every
   * selection set asks for __typename. The fields in each set appear in the same order as the
   * matching $responseFields array below, which the mappers index by position.
   */
  public static final String QUERY_DOCUMENT = "mutation RegisterSimplified($username: String!, $email: String!, $password: String!, $captchaToken: String!, $captchaSource: CaptchaSource!, $planId: String!, $isTrial: Boolean, $addons: [String]!) {\n"
      + "  registerSimplified(username: $username, email: $email, password: $password, captchaToken: $captchaToken, captchaSource: $captchaSource, planId: $planId, isTrial: $isTrial, addons: $addons) {\n"
      + "    __typename\n"
      + "    firstName\n"
      + "    lastName\n"
      + "    username\n"
      + "    email\n"
      + "    emailStatus\n"
      + "    birthDate\n"
      + "    country\n"
      + "    zip\n"
      + "    token\n"
      + "    defaultAlbum\n"
      + "    migrationStatus\n"
      + "    migrationNotified\n"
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
      + "  }\n"
      + "}";

  /**
   * Anonymous implementation whose name() gives the same name that follows the mutation keyword in
   * QUERY_DOCUMENT; one shared static instance serves every RegisterSimplifiedMutation.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "RegisterSimplified";
    }
  };

  /**
   * Set once in the constructor after all eight checks pass and final afterwards, so variables()
   * hands back the same object on every call.
   */
  private final RegisterSimplifiedMutation.Variables variables;

  /**
   * All eight arguments pass through Utils.checkNotNull before Variables is built, including the isTrial
   * wrapper itself. A missing trial flag is expressed inside the wrapper, never as a null argument
   * here.
   */
  public RegisterSimplifiedMutation(@NotNull String username, @NotNull String email,
      @NotNull String password, @NotNull String captchaToken,
      @NotNull CaptchaSource captchaSource, @NotNull String planId,
      @NotNull Input<Boolean> isTrial, @NotNull List<String> addons) {
    // The checks run in parameter order and the first null stops construction, so a call with both
    // email and password null reports only "email == null".
    Utils.checkNotNull(username, "username == null");
    Utils.checkNotNull(email, "email == null");
    Utils.checkNotNull(password, "password == null");
    Utils.checkNotNull(captchaToken, "captchaToken == null");
    Utils.checkNotNull(captchaSource, "captchaSource == null");
    Utils.checkNotNull(planId, "planId == null");
    Utils.checkNotNull(isTrial, "isTrial == null");
    Utils.checkNotNull(addons, "addons == null");
    // Arguments are stored by reference: the addons list in particular is not copied, so changes a
    // caller makes to it later show up in valueMap and in what the marshaller writes.
    variables = new RegisterSimplifiedMutation.Variables(username, email, password, captchaToken, captchaSource, planId, isTrial, addons);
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
  public RegisterSimplifiedMutation.Data wrapData(RegisterSimplifiedMutation.Data data) {
    // The operation uses Data for both its raw and its wrapped result type, so no conversion is
    // needed and the mapped object is returned as it is.
    return data;
  }

  @Override
  public RegisterSimplifiedMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<RegisterSimplifiedMutation.Data> responseFieldMapper() {
    // A new Data.Mapper is created on each call, and its field initializer in turn creates the
    // nested mapper chain, so no mapper instance is shared between two calls.
    return new Data.Mapper();
  }

  public static Builder builder() {
    // Entry point for the step-by-step alternative to the eight-argument constructor.
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Immutable holder for the eight request variables. Its values leave the class by two routes
   * that have to agree: valueMap() as a name-to-value map, and marshaller() for writing the
   * request body.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String username;

    private final @NotNull String email;

    private final @NotNull String password;

    private final @NotNull String captchaToken;

    private final @NotNull CaptchaSource captchaSource;

    private final @NotNull String planId;

    /**
     * Unlike the other fields, this wrapper can express "not set" as well as carry a value; its
     * defined flag decides whether isTrial appears at all.
     */
    private final @NotNull Input<Boolean> isTrial;

    private final @NotNull List<String> addons;

    /**
     * LinkedHashMap keeps insertion order, so iterating yields username, email, password,
     * captchaToken, captchaSource, planId, then isTrial if defined, then addons: seven or eight
     * entries. The field is transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(@NotNull String username, @NotNull String email, @NotNull String password,
        @NotNull String captchaToken, @NotNull CaptchaSource captchaSource,
        @NotNull String planId, @NotNull Input<Boolean> isTrial,
        @NotNull List<String> addons) {
      this.username = username;
      this.email = email;
      this.password = password;
      this.captchaToken = captchaToken;
      this.captchaSource = captchaSource;
      this.planId = planId;
      this.isTrial = isTrial;
      this.addons = addons;
      // Keys are the variable names from QUERY_DOCUMENT, which is what ties each map entry to a
      // $variable in the request text.
      this.valueMap.put("username", username);
      this.valueMap.put("email", email);
      this.valueMap.put("password", password);
      this.valueMap.put("captchaToken", captchaToken);
      // Here the enum object itself is stored, whereas the marshaller writes
      // captchaSource.rawValue(), so the map and the request body hold this variable in different
      // forms.
      this.valueMap.put("captchaSource", captchaSource);
      this.valueMap.put("planId", planId);
      // isTrial goes into valueMap only when isTrial.defined is true. Otherwise the key is left out, not
      // mapped to null. The marshaller below uses the same test, so the map and the written
      // request always agree on whether isTrial is present.
      if (isTrial.defined) {
        this.valueMap.put("isTrial", isTrial.value);
      }
      // An empty addons list is still stored under its key; isTrial is the only key that can be
      // missing from the map.
      this.valueMap.put("addons", addons);
    }

    public @NotNull String username() {
      return username;
    }

    public @NotNull String email() {
      return email;
    }

    public @NotNull String password() {
      return password;
    }

    public @NotNull String captchaToken() {
      return captchaToken;
    }

    public @NotNull CaptchaSource captchaSource() {
      return captchaSource;
    }

    public @NotNull String planId() {
      return planId;
    }

    public @NotNull Input<Boolean> isTrial() {
      return isTrial;
    }

    public @NotNull List<String> addons() {
      return addons;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view rather than a copy; since the constructor is the only writer, the
      // view's contents are fixed once the object exists.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // A fresh marshaller per call; it reads the fields when marshal runs, not when it is
      // created.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes follow the variable order declared in QUERY_DOCUMENT. There are no null guards
          // here; values that arrive through RegisterSimplifiedMutation have already passed its
          // checks.
          writer.writeString("username", username);
          writer.writeString("email", email);
          writer.writeString("password", password);
          writer.writeString("captchaToken", captchaToken);
          // Writes the enum's raw string form rather than the Java constant; calling rawValue() on
          // a null captchaSource would throw NullPointerException, which the outer constructor's
          // check rules out for values built through it.
          writer.writeString("captchaSource", captchaSource.rawValue());
          writer.writeString("planId", planId);
          // When defined is true the value is forwarded as is, so a defined wrapper holding null
          // reaches writeBoolean as null rather than being skipped.
          if (Variables.this.isTrial.defined) {
            writer.writeBoolean("isTrial", Variables.this.isTrial.value);
          }
          // writeList is called even for an empty list, in which case the callback writes zero
          // items and the variable is still present; non-empty lists are written in list order.
          writer.writeList("addons", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // The list is iterated only when the writer invokes this callback, so it reflects
              // the list's contents at marshal time, not at construction time.
              for (final String $item : Variables.this.addons) {
                // Items are passed on unchanged, null included; the declared type [String]!
                // permits null items but not a null list.
                listItemWriter.writeString($item);
              }
            }
          });
        }
      };
    }
  }

  /**
   * Root of the reply: it holds the single registerSimplified field and nothing else.
   */
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Describes the arguments of the root field. Each argument name maps to a small descriptor
      // whose kind is Variable and whose variableName names the operation variable that supplies
      // the value, mirroring registerSimplified(username: $username, ...) in the document.
      // Capacity 8 is only a sizing hint: with HashMap's default load factor of 0.75 the threshold
      // is 6, so the seventh insert resizes the table to 16.
      Map<String, Object> arguments = new HashMap<>(8);
      Map<String, Object> usernameVariable = new HashMap<>(2);
      usernameVariable.put("kind", "Variable");
      usernameVariable.put("variableName", "username");
      // Each descriptor is wrapped read-only before it goes into the arguments map, and the
      // arguments map is wrapped in turn before it reaches ResponseField, so neither level can be
      // altered through the stored references.
      arguments.put("username", Collections.unmodifiableMap(usernameVariable));
      Map<String, Object> emailVariable = new HashMap<>(2);
      emailVariable.put("kind", "Variable");
      emailVariable.put("variableName", "email");
      arguments.put("email", Collections.unmodifiableMap(emailVariable));
      Map<String, Object> passwordVariable = new HashMap<>(2);
      passwordVariable.put("kind", "Variable");
      passwordVariable.put("variableName", "password");
      arguments.put("password", Collections.unmodifiableMap(passwordVariable));
      Map<String, Object> captchaTokenVariable = new HashMap<>(2);
      captchaTokenVariable.put("kind", "Variable");
      captchaTokenVariable.put("variableName", "captchaToken");
      arguments.put("captchaToken", Collections.unmodifiableMap(captchaTokenVariable));
      Map<String, Object> captchaSourceVariable = new HashMap<>(2);
      captchaSourceVariable.put("kind", "Variable");
      captchaSourceVariable.put("variableName", "captchaSource");
      arguments.put("captchaSource", Collections.unmodifiableMap(captchaSourceVariable));
      Map<String, Object> planIdVariable = new HashMap<>(2);
      planIdVariable.put("kind", "Variable");
      planIdVariable.put("variableName", "planId");
      arguments.put("planId", Collections.unmodifiableMap(planIdVariable));
      Map<String, Object> isTrialVariable = new HashMap<>(2);
      isTrialVariable.put("kind", "Variable");
      isTrialVariable.put("variableName", "isTrial");
      arguments.put("isTrial", Collections.unmodifiableMap(isTrialVariable));
      Map<String, Object> addonsVariable = new HashMap<>(2);
      addonsVariable.put("kind", "Variable");
      addonsVariable.put("variableName", "addons");
      arguments.put("addons", Collections.unmodifiableMap(addonsVariable));
      // The fourth argument marks the field optional, in line with the @Nullable
      // registerSimplified field; Data's constructor has no null check for it.
      $responseFields = new ResponseField[] {
        ResponseField.forObject("registerSimplified", "registerSimplified", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
      };
    }

    public final @Nullable RegisterSimplified registerSimplified;

    /**
     * Built lazily by toString(). The field is volatile but unsynchronized, so two threads may
     * both build the text; they produce equal strings, and either one may be the value that is
     * kept.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Set only after $hashCode has been written; because both fields are volatile, a thread that
     * reads this flag as true also sees the stored hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable RegisterSimplified registerSimplified) {
      this.registerSimplified = registerSimplified;
    }

    public @Nullable RegisterSimplified registerSimplified() {
      return this.registerSimplified;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Concatenating registerSimplified calls its toString(), which fills that object's own
        // cache and, through it, the caches of its nested objects.
        $toString = "Data{"
          + "registerSimplified=" + registerSimplified
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      // Same-instance shortcut; a null argument fails the instanceof test below and returns false.
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects are equal when both fields are null or the nested objects are equal,
        // which recurses through the nested equals methods of the whole reply tree.
        return ((this.registerSimplified == null) ? (that.registerSimplified == null) : this.registerSimplified.equals(that.registerSimplified));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked case: with registerSimplified null, h goes from 1 to 1 * 1000003 = 1000003, then
      // 1000003 ^ 0 = 1000003, which is cached and returned from then on.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (registerSimplified == null) ? 0 : registerSimplified.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one RegisterSimplified.Mapper for the life of this mapper and reuses it on every map()
     * call.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      public final RegisterSimplified.Mapper registerSimplifiedFieldMapper = new RegisterSimplified.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // $responseFields[0] supplies the field name and the argument descriptors for the read;
        // the callback delegates parsing of the object's own fields to the nested mapper.
        final RegisterSimplified registerSimplified = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<RegisterSimplified>() {
          @Override
          public RegisterSimplified read(ResponseReader reader) {
            return registerSimplifiedFieldMapper.map(reader);
          }
        });
        return new Data(registerSimplified);
      }
    }
  }

  /**
   * The object selected under registerSimplified: thirteen scalar fields plus the required nested
   * Subscription.
   */
  public static class RegisterSimplified {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.emptyList()),
      ResponseField.forString("lastName", "lastName", null, true, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList()),
      ResponseField.forString("email", "email", null, false, Collections.emptyList()),
      ResponseField.forString("emailStatus", "emailStatus", null, false, Collections.emptyList()),
      ResponseField.forString("birthDate", "birthDate", null, true, Collections.emptyList()),
      ResponseField.forString("country", "country", null, true, Collections.emptyList()),
      ResponseField.forString("zip", "zip", null, true, Collections.emptyList()),
      ResponseField.forString("token", "token", null, false, Collections.emptyList()),
      ResponseField.forString("defaultAlbum", "defaultAlbum", null, false, Collections.emptyList()),
      ResponseField.forString("migrationStatus", "migrationStatus", null, true, Collections.emptyList()),
      ResponseField.forBoolean("migrationNotified", "migrationNotified", null, true, Collections.emptyList()),
      ResponseField.forObject("subscription", "subscription", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

    public final @Nullable String firstName;

    public final @Nullable String lastName;

    public final @NotNull String username;

    public final @NotNull String email;

    public final @NotNull EmailStatus emailStatus;

    public final @Nullable String birthDate;

    public final @Nullable String country;

    public final @Nullable String zip;

    public final @NotNull String token;

    public final @NotNull String defaultAlbum;

    public final @Nullable UserMigrationStatus migrationStatus;

    /**
     * Boxed so that null, false and true stay three distinct states.
     */
    public final @Nullable Boolean migrationNotified;

    /**
     * Required: the constructor rejects null, so a reply missing subscription cannot produce a
     * RegisterSimplified.
     */
    public final @NotNull Subscription subscription;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public RegisterSimplified(@NotNull String __typename, @Nullable String firstName,
        @Nullable String lastName, @NotNull String username, @NotNull String email,
        @NotNull EmailStatus emailStatus, @Nullable String birthDate, @Nullable String country,
        @Nullable String zip, @NotNull String token, @NotNull String defaultAlbum,
        @Nullable UserMigrationStatus migrationStatus, @Nullable Boolean migrationNotified,
        @NotNull Subscription subscription) {
      // Checks and assignments are interleaved in parameter order, so a failure names the first
      // null among __typename, username, email, emailStatus, token, defaultAlbum and subscription,
      // in that order. Optional fields are stored without checks.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.firstName = firstName;
      this.lastName = lastName;
      Utils.checkNotNull(username, "username == null");
      this.username = username;
      Utils.checkNotNull(email, "email == null");
      this.email = email;
      Utils.checkNotNull(emailStatus, "emailStatus == null");
      this.emailStatus = emailStatus;
      this.birthDate = birthDate;
      this.country = country;
      this.zip = zip;
      Utils.checkNotNull(token, "token == null");
      this.token = token;
      Utils.checkNotNull(defaultAlbum, "defaultAlbum == null");
      this.defaultAlbum = defaultAlbum;
      this.migrationStatus = migrationStatus;
      this.migrationNotified = migrationNotified;
      Utils.checkNotNull(subscription, "subscription == null");
      this.subscription = subscription;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable String firstName() {
      return this.firstName;
    }

    public @Nullable String lastName() {
      return this.lastName;
    }

    public @NotNull String username() {
      return this.username;
    }

    public @NotNull String email() {
      return this.email;
    }

    public @NotNull EmailStatus emailStatus() {
      return this.emailStatus;
    }

    public @Nullable String birthDate() {
      return this.birthDate;
    }

    public @Nullable String country() {
      return this.country;
    }

    public @Nullable String zip() {
      return this.zip;
    }

    public @NotNull String token() {
      return this.token;
    }

    public @NotNull String defaultAlbum() {
      return this.defaultAlbum;
    }

    public @Nullable UserMigrationStatus migrationStatus() {
      return this.migrationStatus;
    }

    public @Nullable Boolean migrationNotified() {
      return this.migrationNotified;
    }

    public @NotNull Subscription subscription() {
      return this.subscription;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Built once and then served from the cache; all fields are final, so the cached text cannot
      // go out of date.
      if ($toString == null) {
        $toString = "RegisterSimplified{"
          + "__typename=" + __typename + ", "
          + "firstName=" + firstName + ", "
          + "lastName=" + lastName + ", "
          + "username=" + username + ", "
          + "email=" + email + ", "
          + "emailStatus=" + emailStatus + ", "
          + "birthDate=" + birthDate + ", "
          + "country=" + country + ", "
          + "zip=" + zip + ", "
          + "token=" + token + ", "
          + "defaultAlbum=" + defaultAlbum + ", "
          + "migrationStatus=" + migrationStatus + ", "
          + "migrationNotified=" + migrationNotified + ", "
          + "subscription=" + subscription
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RegisterSimplified) {
        RegisterSimplified that = (RegisterSimplified) o;
        // Required fields are compared with equals directly, since the constructor guarantees they
        // are non-null; optional ones use the null-aware ternary. emailStatus compares enum
        // constants, and subscription.equals recurses into the subscription tree.
        return this.__typename.equals(that.__typename)
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName))
         && ((this.lastName == null) ? (that.lastName == null) : this.lastName.equals(that.lastName))
         && this.username.equals(that.username)
         && this.email.equals(that.email)
         && this.emailStatus.equals(that.emailStatus)
         && ((this.birthDate == null) ? (that.birthDate == null) : this.birthDate.equals(that.birthDate))
         && ((this.country == null) ? (that.country == null) : this.country.equals(that.country))
         && ((this.zip == null) ? (that.zip == null) : this.zip.equals(that.zip))
         && this.token.equals(that.token)
         && this.defaultAlbum.equals(that.defaultAlbum)
         && ((this.migrationStatus == null) ? (that.migrationStatus == null) : this.migrationStatus.equals(that.migrationStatus))
         && ((this.migrationNotified == null) ? (that.migrationNotified == null) : this.migrationNotified.equals(that.migrationNotified))
         && this.subscription.equals(that.subscription);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds fourteen field hashes in declaration order: each step multiplies by 1000003 with int
      // wrap-around, then XORs in the next field's hash, with null counting as 0. Because of the
      // multiply between steps, swapping the values of firstName and lastName generally changes
      // the result.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        h *= 1000003;
        h ^= (lastName == null) ? 0 : lastName.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= emailStatus.hashCode();
        h *= 1000003;
        h ^= (birthDate == null) ? 0 : birthDate.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= (zip == null) ? 0 : zip.hashCode();
        h *= 1000003;
        h ^= token.hashCode();
        h *= 1000003;
        h ^= defaultAlbum.hashCode();
        h *= 1000003;
        h ^= (migrationStatus == null) ? 0 : migrationStatus.hashCode();
        h *= 1000003;
        h ^= (migrationNotified == null) ? 0 : migrationNotified.hashCode();
        h *= 1000003;
        h ^= subscription.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RegisterSimplified> {
      /**
       * Created once with this mapper and reused for each subscription read.
       */
      public final Subscription.Mapper subscriptionFieldMapper = new Subscription.Mapper();

      @Override
      public RegisterSimplified map(ResponseReader reader) {
        // Each read takes the array entry at the given index; reordering the array without
        // changing these indices would pair field names with the wrong variables.
        final String __typename = reader.readString($responseFields[0]);
        final String firstName = reader.readString($responseFields[1]);
        final String lastName = reader.readString($responseFields[2]);
        final String username = reader.readString($responseFields[3]);
        final String email = reader.readString($responseFields[4]);
        // Kept as a string here; conversion to EmailStatus happens in the constructor call below.
        final String emailStatus = reader.readString($responseFields[5]);
        final String birthDate = reader.readString($responseFields[6]);
        final String country = reader.readString($responseFields[7]);
        final String zip = reader.readString($responseFields[8]);
        final String token = reader.readString($responseFields[9]);
        final String defaultAlbum = reader.readString($responseFields[10]);
        final String migrationStatus = reader.readString($responseFields[11]);
        // readBoolean gives a Boolean that is kept boxed, so a missing value stays null instead of
        // failing on unboxing.
        final Boolean migrationNotified = reader.readBoolean($responseFields[12]);
        final Subscription subscription = reader.readObject($responseFields[13], new ResponseReader.ObjectReader<Subscription>() {
          @Override
          public Subscription read(ResponseReader reader) {
            return subscriptionFieldMapper.map(reader);
          }
        });
        // Enum fields are converted only when the string is non-null. For migrationStatus a null
        // string becomes a null argument, which the constructor accepts. For emailStatus it also
        // becomes null, and the constructor's Utils.checkNotNull rejects it with "emailStatus ==
        // null".
        return new RegisterSimplified(__typename, firstName, lastName, username, email, emailStatus != null ? EmailStatus.safeValueOf(emailStatus) : null, birthDate, country, zip, token, defaultAlbum, migrationStatus != null ? UserMigrationStatus.safeValueOf(migrationStatus) : null, migrationNotified, subscription);
      }
    }
  }

  /**
   * The object selected under subscription, with the required Plan and the optional
   * ThresholdDetails nested inside.
   */
  public static class Subscription {
    /**
     * Twelve entries, read by position 0 to 11. isTrial, totalImagesCount and totalUserUsedSpace
     * are required and held in primitives. notifications is read as a list and plan as a required
     * object, while account and subscriptionStatus arrive as strings and become enums in the
     * mapper.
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

    /**
     * Nullable enum: the mapper leaves it null when the reply has no account string.
     */
    public final @Nullable BillingAccount account;

    public final @Nullable String expDate;

    public final boolean isTrial;

    /**
     * Each element comes from ModalNotificationType.safeValueOf applied to one list item string;
     * the list object is the one the reader produced, not a copy.
     */
    public final @NotNull List<ModalNotificationType> notifications;

    public final @NotNull Plan plan;

    public final @Nullable Boolean recurring;

    public final @Nullable UserSubscriptionStatus subscriptionStatus;

    public final @Nullable ThresholdDetails thresholdDetails;

    public final int totalImagesCount;

    public final double totalUserUsedSpace;

    public final @Nullable String trialExpDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Subscription(@NotNull String __typename, @Nullable BillingAccount account,
        @Nullable String expDate, boolean isTrial, @NotNull List<ModalNotificationType> notifications,
        @NotNull Plan plan, @Nullable Boolean recurring,
        @Nullable UserSubscriptionStatus subscriptionStatus,
        @Nullable ThresholdDetails thresholdDetails, int totalImagesCount,
        double totalUserUsedSpace, @Nullable String trialExpDate) {
      // Only __typename, notifications and plan are checked. The primitive fields cannot be null,
      // and account, expDate, recurring, subscriptionStatus, thresholdDetails and trialExpDate are
      // optional.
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
        // Doubles are compared through Double.doubleToLongBits, so NaN equals NaN while 0.0 and
        // -0.0 differ. This matches the Double.hashCode used in hashCode, so equal objects get
        // equal hashes. notifications and plan recurse into List.equals and Plan.equals.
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
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (account == null) ? 0 : account.hashCode();
        h *= 1000003;
        h ^= (expDate == null) ? 0 : expDate.hashCode();
        h *= 1000003;
        // Boolean hash codes are fixed at 1231 for true and 1237 for false, so isTrial contributes
        // one of those two values.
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
        // An int is XORed in as is, which equals Integer.hashCode, so a count of 5 contributes
        // exactly 5.
        h ^= totalImagesCount;
        h *= 1000003;
        // Double.hashCode XORs the upper and lower 32 bits of the value's bit pattern. A value of
        // 0.0 contributes 0, while -0.0 contributes 0x80000000, in step with equals treating them
        // as different.
        h ^= Double.valueOf(totalUserUsedSpace).hashCode();
        h *= 1000003;
        h ^= (trialExpDate == null) ? 0 : trialExpDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one Plan.Mapper and one ThresholdDetails.Mapper, both reused across calls.
     */
    public static final class Mapper implements ResponseFieldMapper<Subscription> {
      public final Plan.Mapper planFieldMapper = new Plan.Mapper();

      public final ThresholdDetails.Mapper thresholdDetailsFieldMapper = new ThresholdDetails.Mapper();

      @Override
      public Subscription map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String account = reader.readString($responseFields[1]);
        final String expDate = reader.readString($responseFields[2]);
        // readBoolean returns a Boolean, and storing it in a primitive unboxes it, so a null value
        // here throws NullPointerException rather than defaulting to false.
        final boolean isTrial = reader.readBoolean($responseFields[3]);
        // The ListReader callback is applied to each list element, and its results form the
        // returned list.
        final List<ModalNotificationType> notifications = reader.readList($responseFields[4], new ResponseReader.ListReader() {
          @Override
          public ModalNotificationType read(ResponseReader.ListItemReader listItemReader) {
            // Each element is read as a string before conversion; how an unrecognised string is
            // mapped is decided by ModalNotificationType.safeValueOf.
            return ModalNotificationType.safeValueOf(listItemReader.readString());
          }
        });
        // plan is required, so a null result here is rejected by the Subscription constructor's
        // check.
        final Plan plan = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<Plan>() {
          @Override
          public Plan read(ResponseReader reader) {
            return planFieldMapper.map(reader);
          }
        });
        // Kept boxed as Boolean, so null survives as null.
        final Boolean recurring = reader.readBoolean($responseFields[6]);
        final String subscriptionStatus = reader.readString($responseFields[7]);
        // thresholdDetails is optional, and its constructor argument is not checked, so a null
        // result is stored as null.
        final ThresholdDetails thresholdDetails = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<ThresholdDetails>() {
          @Override
          public ThresholdDetails read(ResponseReader reader) {
            return thresholdDetailsFieldMapper.map(reader);
          }
        });
        // Both reads unbox into primitives, so a null totalImagesCount or totalUserUsedSpace
        // throws NullPointerException at this point.
        final int totalImagesCount = reader.readInt($responseFields[9]);
        final double totalUserUsedSpace = reader.readDouble($responseFields[10]);
        final String trialExpDate = reader.readString($responseFields[11]);
        // account and subscriptionStatus are converted only when non-null and passed as null
        // otherwise; both constructor parameters accept null.
        return new Subscription(__typename, account != null ? BillingAccount.safeValueOf(account) : null, expDate, isTrial, notifications, plan, recurring, subscriptionStatus != null ? UserSubscriptionStatus.safeValueOf(subscriptionStatus) : null, thresholdDetails, totalImagesCount, totalUserUsedSpace, trialExpDate);
      }
    }
  }

  /**
   * The two numbers selected under thresholdDetails: an optional maxSpace and a required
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
     * Boxed Double so it can be null; usedSpace below is a primitive because its field is
     * required.
     */
    public final @Nullable Double maxSpace;

    public final double usedSpace;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ThresholdDetails(@NotNull String __typename, @Nullable Double maxSpace, double usedSpace) {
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
        // maxSpace uses Double.equals, which also compares doubleToLongBits, so both doubles here
        // follow the same rule: NaN equals NaN, and 0.0 differs from -0.0.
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
        // A null maxSpace contributes 0, the same as a maxSpace of 0.0, whose bit pattern is all
        // zero. Those two states share a hash contribution but still compare unequal in equals.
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
        final String __typename = reader.readString($responseFields[0]);
        // The boxed result is kept, so null stays null; the next line unboxes instead and would
        // throw NullPointerException on a null usedSpace.
        final Double maxSpace = reader.readDouble($responseFields[1]);
        final double usedSpace = reader.readDouble($responseFields[2]);
        return new ThresholdDetails(__typename, maxSpace, usedSpace);
      }
    }
  }

  /**
   * The object selected under plan: seventeen fields, including the addons list, the required bt
   * and the optional hostingThreshold.
   */
  public static class Plan {
    /**
     * Seventeen entries read by position 0 to 16. billingCycleMonths, hostingThreshold,
     * maxImagesCount and maxSpace are the only optional ones and use boxed or nullable types;
     * every other entry is required.
     */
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
     * Addon objects read from the reply, a different type from the List of String sent as the
     * addons variable.
     */
    public final @NotNull List<Addon> addons;

    public final boolean ads;

    public final boolean allowed;

    /**
     * Optional here and therefore an Integer, while Addon.billingCycleMonths is required and a
     * primitive int.
     */
    public final @Nullable Integer billingCycleMonths;

    public final @NotNull Bt bt;

    public final @NotNull String currency;

    public final boolean downloadOrigin;

    public final @Nullable HostingThreshold hostingThreshold;

    public final @Nullable Integer maxImagesCount;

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

    public Plan(@NotNull String __typename, @NotNull List<Addon> addons, boolean ads,
        boolean allowed, @Nullable Integer billingCycleMonths, @NotNull Bt bt,
        @NotNull String currency, boolean downloadOrigin,
        @Nullable HostingThreshold hostingThreshold, @Nullable Integer maxImagesCount,
        @Nullable Double maxSpace, boolean nsfwUpload, @NotNull String planId, double price,
        boolean sharePrivate, @NotNull String title, int trialPeriod) {
      // The required references __typename, addons, bt, currency, planId and title are checked in
      // that order. The seven primitive fields need no check, and the four optional ones are
      // stored as given.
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
        // addons.equals follows the List contract: same size and pairwise Addon.equals in the same
        // order, so the same add-ons in a different order make two plans unequal.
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
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // List.hashCode starts from 1 and folds each element as 31 * h + e.hashCode(), so it too
        // depends on add-on order.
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
        // trialPeriod, an int, is XORed in directly; a trialPeriod of 0 leaves the product from
        // the previous step unchanged.
        h ^= trialPeriod;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Three nested mappers, one per object-valued field, each kept and reused across calls.
     */
    public static final class Mapper implements ResponseFieldMapper<Plan> {
      public final Addon.Mapper addonFieldMapper = new Addon.Mapper();

      public final Bt.Mapper btFieldMapper = new Bt.Mapper();

      public final HostingThreshold.Mapper hostingThresholdFieldMapper = new HostingThreshold.Mapper();

      @Override
      public Plan map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list element is itself an object, so the item callback opens it with readObject and
        // hands it to addonFieldMapper.
        final List<Addon> addons = reader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Addon read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Addon>() {
              @Override
              public Addon read(ResponseReader reader) {
                return addonFieldMapper.map(reader);
              }
            });
          }
        });
        final boolean ads = reader.readBoolean($responseFields[2]);
        final boolean allowed = reader.readBoolean($responseFields[3]);
        // Kept boxed because billingCycleMonths is optional; trialPeriod further down is unboxed
        // into an int instead.
        final Integer billingCycleMonths = reader.readInt($responseFields[4]);
        // bt is required, so a null result here is rejected by Plan's constructor check.
        final Bt bt = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<Bt>() {
          @Override
          public Bt read(ResponseReader reader) {
            return btFieldMapper.map(reader);
          }
        });
        final String currency = reader.readString($responseFields[6]);
        final boolean downloadOrigin = reader.readBoolean($responseFields[7]);
        final HostingThreshold hostingThreshold = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<HostingThreshold>() {
          @Override
          public HostingThreshold read(ResponseReader reader) {
            return hostingThresholdFieldMapper.map(reader);
          }
        });
        final Integer maxImagesCount = reader.readInt($responseFields[9]);
        final Double maxSpace = reader.readDouble($responseFields[10]);
        final boolean nsfwUpload = reader.readBoolean($responseFields[11]);
        final String planId = reader.readString($responseFields[12]);
        final double price = reader.readDouble($responseFields[13]);
        final boolean sharePrivate = reader.readBoolean($responseFields[14]);
        final String title = reader.readString($responseFields[15]);
        // Unboxing into int: a null trialPeriod throws NullPointerException here.
        final int trialPeriod = reader.readInt($responseFields[16]);
        return new Plan(__typename, addons, ads, allowed, billingCycleMonths, bt, currency, downloadOrigin, hostingThreshold, maxImagesCount, maxSpace, nsfwUpload, planId, price, sharePrivate, title, trialPeriod);
      }
    }
  }

  /**
   * The single required number selected under hostingThreshold, alongside __typename.
   */
  public static class HostingThreshold {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("maxHostingThreshold", "maxHostingThreshold", null, false, Collections.emptyList())
    };

    public final @NotNull String __typename;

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
      if (!$hashCodeMemoized) {
        int h = 1;
        // Expanded, the result is ((1 * 1000003) ^ __typename.hashCode()) * 1000003 ^
        // maxHostingThreshold, computed in int arithmetic that wraps on overflow.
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
        final String __typename = reader.readString($responseFields[0]);
        // Unboxes the Integer from readInt, so a null maxHostingThreshold throws
        // NullPointerException.
        final int maxHostingThreshold = reader.readInt($responseFields[1]);
        return new HostingThreshold(__typename, maxHostingThreshold);
      }
    }
  }

  /**
   * All three fields are required strings, and each one goes through Utils.checkNotNull in the constructor.
   */
  public static class Bt {
    /**
     * All three entries are non-optional, in line with the constructor's checks; Mapper reads them
     * at positions 0, 1 and 2.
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
        // All three fields are non-null by construction, so plain equals is used without null
        // handling.
        return this.__typename.equals(that.__typename)
         && this.di.equals(that.di)
         && this.legacy.equals(that.legacy);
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
        h ^= di.hashCode();
        h *= 1000003;
        h ^= legacy.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Bt> {
      @Override
      public Bt map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String di = reader.readString($responseFields[1]);
        final String legacy = reader.readString($responseFields[2]);
        return new Bt(__typename, di, legacy);
      }
    }
  }

  /**
   * One element of Plan.addons, with six required fields.
   */
  public static class Addon {
    /**
     * Every entry is non-optional: billingCycleMonths and price are read into primitives, and the
     * four strings are checked in the constructor.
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

    public final int billingCycleMonths;

    public final @NotNull String braintreeId;

    public final @NotNull String currency;

    public final double price;

    public final @NotNull String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Addon(@NotNull String __typename, int billingCycleMonths, @NotNull String braintreeId,
        @NotNull String currency, double price, @NotNull String title) {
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
        // price is compared through doubleToLongBits, like the other doubles in this file, so NaN
        // equals NaN and 0.0 differs from -0.0.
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
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // billingCycleMonths contributes its int value directly, so 12 contributes exactly 12.
        h ^= billingCycleMonths;
        h *= 1000003;
        h ^= braintreeId.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        // A price of 0.0 contributes 0 here, because its bit pattern is all zero.
        h ^= Double.valueOf(price).hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Addon> {
      @Override
      public Addon map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readInt returns an Integer that is unboxed here, so a null billingCycleMonths throws
        // NullPointerException.
        final int billingCycleMonths = reader.readInt($responseFields[1]);
        final String braintreeId = reader.readString($responseFields[2]);
        final String currency = reader.readString($responseFields[3]);
        final double price = reader.readDouble($responseFields[4]);
        final String title = reader.readString($responseFields[5]);
        return new Addon(__typename, billingCycleMonths, braintreeId, currency, price, title);
      }
    }
  }

  /**
   * Collects the variables one at a time. Every field except isTrial starts as null and goes
   * through Utils.checkNotNull in build(). isTrial starts from Input.absent() instead of null, and build() does not
   * pass it to Utils.checkNotNull.
   */
  public static final class Builder {
    private @NotNull String username;

    private @NotNull String email;

    private @NotNull String password;

    private @NotNull String captchaToken;

    private @NotNull CaptchaSource captchaSource;

    private @NotNull String planId;

    /**
     * Defaults to absent, so a Builder that never calls isTrial or isTrialInput yields a mutation
     * with no isTrial key in valueMap and nothing written for it by the marshaller.
     */
    private @NotNull Input<Boolean> isTrial = Input.absent();

    private @NotNull List<String> addons;

    public Builder() {
    }

    /**
     * No check happens at this point: a null is kept and only rejected when build() runs. Calling
     * the same setter twice keeps the last value, and the other plain setters behave the same way.
     */
    public Builder username(@NotNull String username) {
      this.username = username;
      return this;
    }

    public Builder email(@NotNull String email) {
      this.email = email;
      return this;
    }

    public Builder password(@NotNull String password) {
      this.password = password;
      return this;
    }

    public Builder captchaToken(@NotNull String captchaToken) {
      this.captchaToken = captchaToken;
      return this;
    }

    public Builder captchaSource(@NotNull CaptchaSource captchaSource) {
      this.captchaSource = captchaSource;
      return this;
    }

    public Builder planId(@NotNull String planId) {
      this.planId = planId;
      return this;
    }

    /**
     * Accepts null and stores Input.fromNullable(isTrial). isTrialInput instead takes a ready wrapper and
     * passes it to Utils.checkNotNull.
     */
    public Builder isTrial(@Nullable Boolean isTrial) {
      // Calling isTrial after isTrialInput, or the other way round, replaces the earlier wrapper;
      // whichever call came last decides what build() uses.
      this.isTrial = Input.fromNullable(isTrial);
      return this;
    }

    public Builder isTrialInput(@NotNull Input<Boolean> isTrial) {
      // Unlike the plain setters, this one fails at once on a null wrapper instead of deferring to
      // build().
      Utils.checkNotNull(isTrial, "isTrial == null");
      this.isTrial = isTrial;
      return this;
    }

    /**
     * The list reference is stored without copying, and neither build() nor Variables copies it,
     * so edits to the list after this call reach the request.
     */
    public Builder addons(@NotNull List<String> addons) {
      this.addons = addons;
      return this;
    }

    /**
     * Required fields go through Utils.checkNotNull here, and again in the constructor, which also covers
     * isTrial.
     */
    public RegisterSimplifiedMutation build() {
      // The checks run in field order and the first missing value stops the build; for example, a
      // Builder with only username set fails with "email == null".
      Utils.checkNotNull(username, "username == null");
      Utils.checkNotNull(email, "email == null");
      Utils.checkNotNull(password, "password == null");
      Utils.checkNotNull(captchaToken, "captchaToken == null");
      Utils.checkNotNull(captchaSource, "captchaSource == null");
      Utils.checkNotNull(planId, "planId == null");
      Utils.checkNotNull(addons, "addons == null");
      // Passes the current field values and leaves the Builder unchanged, so build() can be called
      // again to get a separate mutation object that shares the same addons list.
      return new RegisterSimplifiedMutation(username, email, password, captchaToken, captchaSource, planId, isTrial, addons);
    }
  }
}
