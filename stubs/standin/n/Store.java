/*
 * Users are keyed by lower-cased username, and albums and images by random 12-hex-digit ids, in
 * insertion-ordered maps. Every count, quota, listing and search is a scan over those maps.
 * Refusals are Failures, with status 400 unless one is given. The bulk deletes and moves look up
 * every id before they change anything, so one unknown id leaves the whole batch undone.
 */
package standin.n;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in server, part N: the state of the stand-in for the current version's server, all in
 * memory: users with their passwords, subscriptions and usage, each user's album tree under a root
 * album, the uploaded images with their bytes, and the rules the GraphQL API (Api) and the image
 * REST routes (NServer) apply to them. Callers hold the Store's lock.
 */
final class Store {
    /** A refused request: the message the client shows, and the HTTP status the REST routes send. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(String message) {
            this(400, message);
        }

        Failure(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    static final class Plan {
        final String id, title;
        final int billingCycleMonths;
        final Integer hostingThreshold, maxImagesCount;
        final Double maxSpace;
        final double price;
        final boolean ads, sharePrivate;

        Plan(String id, String title, int billingCycleMonths, Integer hostingThreshold, Integer maxImagesCount,
             Double maxSpace, double price, boolean ads, boolean sharePrivate) {
            this.id = id;
            this.title = title;
            this.billingCycleMonths = billingCycleMonths;
            this.hostingThreshold = hostingThreshold;
            this.maxImagesCount = maxImagesCount;
            this.maxSpace = maxSpace;
            this.price = price;
            this.ads = ads;
            this.sharePrivate = sharePrivate;
        }

        boolean paid() {
            return price > 0;
        }
    }

    /** The plans the app lists in PlansLocalData, with the same ids and limits. */
    static final List<Plan> PLANS = Collections.unmodifiableList(Arrays.asList(
            new Plan("free_monthly", "Free", 1, 25000000, 250, 2.5E9, 0.00, true, false),
            new Plan("beginner_monthly", "Beginner", 1, 25000000, 2500, 2.5E10, 5.99, false, true),
            new Plan("intermediate_monthly", "Intermediate", 1, null, 25000, 2.5E11, 7.99, false, true),
            new Plan("expert_monthly", "Expert", 1, null, null, null, 12.99, false, true),
            new Plan("beginner_annually", "Beginner", 12, 25000000, 2500, 2.5E10, 64.68, false, true),
            new Plan("intermediate_annually", "Intermediate", 12, 0, 25000, 2.5E11, 86.28, false, true),
            new Plan("expert_annually", "Expert", 12, null, null, null, 140.28, false, true)));
    static final String FREE_PLAN = "free_monthly";

    static final List<String> IMAGE_TYPES = Collections.unmodifiableList(
            Arrays.asList("jpeg", "jpg", "png", "gif", "bmp", "webp", "heic", "heif"));
    static final List<String> VIDEO_TYPES = Collections.unmodifiableList(
            Arrays.asList("mp4", "quicktime", "3gpp", "webm"));

    static final class User {
        String username, email, salt, passwordHash;
        String firstName, lastName, birthDate, country, zip, sex;
        String emailStatus = "VALID";
        String activationCode, resetCode;
        String migrationStatus = "COMPLETED";
        int migrationProcessed, migrationTotal;
        boolean migrationNotified = true;
        String rootAlbumId;
        String type = "User";
        Plan plan;
        boolean trial;
        String expDate;
        long hostedBytes;
    }

    static final class Album {
        String id, owner, title, description, parentId, coverId, created;
        String privacy = "PRIVATE";
        final Map<String, String[]> passwords = new LinkedHashMap<>();
    }

    static final class Image {
        String id, owner, albumId, title, description, originalFilename, mime, ext, uploadDate, dateTaken, md5;
        byte[] bytes;
        int width, height;
        final List<String> userTags = new ArrayList<>();
    }

    /** A sort order as the client's Sorter gives it; a missing field takes the default. */
    static final class Sort {
        final String field;
        final boolean desc;

        Sort(String field, Boolean desc, String defaultField, boolean defaultDesc) {
            this.field = field != null ? field : defaultField;
            // With no field given, a missing desc takes the default. With a field given, a missing
            // desc means ascending: Sort("TITLE", null, "DATE", true) sorts by title ascending.
            this.desc = desc != null ? desc : (field == null && defaultDesc);
        }
    }

    final Jwt jwt = new Jwt();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();        // by lower-case username
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Image> images = new LinkedHashMap<>();

    // ---- users and sessions

    User register(String username, String email, String password, String planId, Boolean isTrial, List<?> addons) {
        if (username == null || username.trim().isEmpty()) throw new Failure("Username is required");
        if (!username.matches("[A-Za-z0-9._-]+")) throw new Failure("Username may hold only letters, digits, '.', '_' and '-'");
        if (email == null || !email.contains("@")) throw new Failure("Invalid email address");
        if (password == null || password.length() < 4) throw new Failure("Password must be at least 4 characters long");
        if (users.containsKey(username.toLowerCase(Locale.ROOT))) throw new Failure("Username is already taken");
        if (byLogin(email) != null) throw new Failure("Email is already registered");
        Plan plan = plan(planId == null || planId.isEmpty() ? FREE_PLAN : planId);
        if (addons != null) for (Object addon : addons) if (addon != null) throw new Failure("Unknown addon: " + addon);
        if (plan.paid()) throw new Failure(Boolean.TRUE.equals(isTrial) ? "The plan " + plan.id + " has no trial period"
                : "A payment method is required for the plan " + plan.id);
        User user = new User();
        user.username = username;
        user.email = email;
        setPassword(user, password);
        // the stand-in sends no mail, so the address counts as confirmed; the code stays for verifyEmail
        user.activationCode = code();
        user.plan = plan;
        Album root = new Album();
        root.id = id();
        root.owner = username;
        // the title the app looks for in a root album (AlbumCollection.getRootAlbumId)
        root.title = username + " Bucket";
        root.created = now();
        albums.put(root.id, root);
        user.rootAlbumId = root.id;
        users.put(username.toLowerCase(Locale.ROOT), user);
        return user;
    }

    boolean loginAvailable(String email, String username) {
        return (username == null || !users.containsKey(username.toLowerCase(Locale.ROOT)))
                && (email == null || byLogin(email) == null);
    }

    /** A username or an email address, case-insensitive. */
    User byLogin(String login) {
        if (login == null) return null;
        User user = users.get(login.toLowerCase(Locale.ROOT));
        if (user != null) return user;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(login)) return u;
        return null;
    }

    User user(String username) {
        return username == null ? null : users.get(username.toLowerCase(Locale.ROOT));
    }

    User login(String login, String password) {
        User user = byLogin(login);
        if (user == null || !hash(password, user.salt).equals(user.passwordHash)) throw new Failure(401, "Invalid login or password");
        return user;
    }

    /**
     * The user an Authorization header names ("Bearer JWT"), or a Failure with the message the app
     * reads: "jwt malformed", "jwt expired" and "invalid signature" make it log out.
     */
    User authenticate(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            throw new Failure(401, "Invalid Authorization header format");
        }
        String username = jwt.verify(authorization.substring(7).trim());
        User user = user(username);
        if (user == null) throw new Failure(401, "jwt malformed");
        return user;
    }

    void changePassword(User user, String current, String password, String confirm) {
        if (!hash(current, user.salt).equals(user.passwordHash)) throw new Failure("Current password is incorrect");
        if (password == null || password.length() < 4) throw new Failure("Password must be at least 4 characters long");
        if (!password.equals(confirm)) throw new Failure("Passwords do not match");
        setPassword(user, password);
    }

    boolean sendResetPasswordCode(String login) {
        User user = byLogin(login);
        if (user == null) throw new Failure("User not found");
        // The code is only stored; nothing here sends it or checks it later.
        user.resetCode = code();
        return true;
    }

    boolean resendActivationCode(User user) {
        if ("VALID".equals(user.emailStatus)) return false;
        user.activationCode = code();
        return true;
    }

    void verifyEmail(User user, String code) {
        if (user.activationCode == null || !user.activationCode.equals(code)) throw new Failure("Invalid activation code");
        user.emailStatus = "VALID";
    }

    // ---- plans and subscriptions

    static Plan plan(String planId) {
        for (Plan plan : PLANS) if (plan.id.equals(planId)) return plan;
        throw new Failure("Unknown plan: " + planId);
    }

    /** A plan is open to a user whose images already fit in it. */
    boolean allowed(User user, Plan plan) {
        if (user == null) return true;
        return (plan.maxImagesCount == null || imageCount(user) <= plan.maxImagesCount)
                && (plan.maxSpace == null || usedSpace(user) <= plan.maxSpace);
    }

    /** The stand-in takes no payments: a user holds no payment method, so only free plans can be chosen. */
    void updateSubscription(User user, String planId, Boolean isTrial, List<?> addons) {
        Plan plan = plan(planId);
        if (addons != null) for (Object addon : addons) if (addon != null) throw new Failure("Unknown addon: " + addon);
        if (!allowed(user, plan)) throw new Failure("Your images don't fit in the plan " + plan.id);
        if (plan.paid()) throw new Failure(Boolean.TRUE.equals(isTrial) ? "The plan " + plan.id + " has no trial period"
                : "A payment method is required for the plan " + plan.id);
        user.plan = plan;
        user.trial = false;
        user.expDate = null;
    }

    int imageCount(User user) {
        int n = 0;
        for (Image image : images.values()) if (image.owner.equals(user.username)) n++;
        return n;
    }

    double usedSpace(User user) {
        long n = 0;
        for (Image image : images.values()) if (image.owner.equals(user.username)) n += image.bytes.length;
        return n;
    }

    // ---- albums

    /** An album the user may read: their own, or another user's public one. */
    Album readableAlbum(User user, String id) {
        Album album = id == null ? null : albums.get(id);
        if (album == null) throw new Failure(404, "Album not found");
        if ((user == null || !album.owner.equals(user.username)) && !"PUBLIC".equals(album.privacy)) {
            throw new Failure(403, "Access denied");
        }
        return album;
    }

    Album ownAlbum(User user, String id) {
        Album album = id == null ? null : albums.get(id);
        if (album == null || !album.owner.equals(user.username)) throw new Failure(404, "Album not found");
        return album;
    }

    List<Album> albumsOf(User user, Sort sort) {
        List<Album> list = new ArrayList<>();
        for (Album album : albums.values()) if (album.owner.equals(user.username)) list.add(album);
        return sortAlbums(list, sort);
    }

    List<Album> children(Album parent, Sort sort) {
        List<Album> list = new ArrayList<>();
        for (Album album : albums.values()) if (parent.id.equals(album.parentId)) list.add(album);
        return sortAlbums(list, sort);
    }

    private static List<Album> sortAlbums(List<Album> list, Sort sort) {
        Comparator<Album> order = "TITLE".equals(sort.field)
                ? Comparator.comparing((Album a) -> a.title == null ? "" : a.title.toLowerCase(Locale.ROOT))
                : Comparator.comparing((Album a) -> a.created);
        if (sort.desc) order = order.reversed();
        list.sort(order);
        return list;
    }

    Album createAlbum(User user, String parentId, String title) {
        Album parent = ownAlbum(user, parentId);
        if (title == null || title.trim().isEmpty()) throw new Failure("Album title is required");
        // Titles are compared trimmed and without case, so " Trips" is refused beside an existing
        // "trips".
        for (Album sibling : children(parent, new Sort(null, null, "DATE", false))) {
            if (title.trim().equalsIgnoreCase(sibling.title)) throw new Failure("An album with this title already exists");
        }
        Album album = new Album();
        album.id = id();
        album.owner = user.username;
        album.title = title.trim();
        album.parentId = parent.id;
        album.created = now();
        albums.put(album.id, album);
        return album;
    }

    void updateAlbum(User user, String id, String title, String description, String privacy,
                     List<Map<String, Object>> addPasswords, List<Map<String, Object>> removePasswords) {
        Album album = ownAlbum(user, id);
        if (title != null) {
            if (title.trim().isEmpty()) throw new Failure("Album title is required");
            if (album.parentId == null) throw new Failure("The root album can't be renamed");
            album.title = title.trim();
        }
        if (description != null) album.description = description;
        if (removePasswords != null) for (Map<String, Object> p : removePasswords) if (p != null) album.passwords.remove(p.get("id"));
        if (addPasswords != null) {
            for (Map<String, Object> p : addPasswords) {
                if (p == null) continue;
                String password = (String) p.get("password");
                if (password == null || password.isEmpty()) throw new Failure("Album password is required");
                album.passwords.put((String) p.get("id"), new String[]{(String) p.get("title"), password});
            }
        }
        if (privacy != null) {
            if ("DELETED".equals(privacy)) throw new Failure("Invalid privacy mode: DELETED");
            if ("PASSWORD_PROTECTED".equals(privacy) && album.passwords.isEmpty()) {
                throw new Failure("A password protected album needs a password");
            }
            album.privacy = privacy;
        }
    }

    void deleteAlbums(User user, List<?> ids) {
        List<Album> doomed = new ArrayList<>();
        for (Object id : ids) {
            Album album = ownAlbum(user, (String) id);
            if (album.parentId == null) throw new Failure("The root album can't be deleted");
            doomed.add(album);
        }
        for (Album album : doomed) removeTree(album);
    }

    private void removeTree(Album album) {
        for (Album child : children(album, new Sort(null, null, "DATE", false))) removeTree(child);
        images.values().removeIf(image -> image.albumId.equals(album.id));
        albums.remove(album.id);
    }

    void moveAlbums(User user, String targetId, List<?> ids) {
        Album target = ownAlbum(user, targetId);
        List<Album> moving = new ArrayList<>();
        for (Object id : ids) {
            Album album = ownAlbum(user, (String) id);
            if (album.parentId == null) throw new Failure("The root album can't be moved");
            // This walks from the target up to the root. Moving album A into its grandchild C
            // meets A on the way C, B, A and is refused.
            for (Album a = target; a != null; a = a.parentId == null ? null : albums.get(a.parentId)) {
                if (a == album) throw new Failure("An album can't be moved into itself or its sub-albums");
            }
            moving.add(album);
        }
        for (Album album : moving) album.parentId = target.id;
    }

    // ---- images

    List<Image> imagesIn(Album album, Sort sort) {
        List<Image> list = new ArrayList<>();
        for (Image image : images.values()) if (image.albumId.equals(album.id)) list.add(image);
        Comparator<Image> order;
        if ("TITLE".equals(sort.field)) order = Comparator.comparing((Image i) -> i.title.toLowerCase(Locale.ROOT));
        else if ("DATE_TAKEN".equals(sort.field)) order = Comparator.comparing((Image i) -> i.dateTaken == null ? "" : i.dateTaken);
        else order = Comparator.comparing((Image i) -> i.uploadDate);
        if (sort.desc) order = order.reversed();
        list.sort(order);
        return list;
    }

    /** The section an image falls in under a sort: the first letter of the title, or the day of a date. */
    static String bucket(Image image, String field) {
        if ("TITLE".equals(field)) return image.title.isEmpty() ? "" : image.title.substring(0, 1).toUpperCase(Locale.ROOT);
        if ("DATE_TAKEN".equals(field)) return image.dateTaken == null ? "" : image.dateTaken.split("T")[0];
        return image.uploadDate.split("T")[0];
    }

    Image readableImage(User user, String id) {
        Image image = id == null ? null : images.get(id);
        if (image == null) throw new Failure(404, "Image not found");
        if ((user == null || !image.owner.equals(user.username)) && !"PUBLIC".equals(albums.get(image.albumId).privacy)) {
            throw new Failure(403, "Access denied");
        }
        return image;
    }

    Image ownImage(User user, String id) {
        Image image = id == null ? null : images.get(id);
        if (image == null || !image.owner.equals(user.username)) throw new Failure(404, "Image not found: " + id);
        return image;
    }

    /** An upload (POST api/uploadMobile): checks the type, the md5 when one is given, and the plan's limits. */
    Image upload(User user, String albumId, String name, String dateTaken, String md5, String contentType, byte[] bytes) {
        Album album = ownAlbum(user, albumId);
        if (name == null || name.trim().isEmpty()) throw new Failure("The name parameter is required");
        if (bytes.length == 0) throw new Failure("The file is empty");
        String mime = contentType == null ? "" : contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
        int slash = mime.indexOf('/');
        String kind = slash > 0 ? mime.substring(0, slash) : "";
        String subtype = slash > 0 ? mime.substring(slash + 1) : "";
        boolean video = "video".equals(kind) && VIDEO_TYPES.contains(subtype);
        if (!video && !("image".equals(kind) && IMAGE_TYPES.contains(subtype))) {
            throw new Failure(415, "Unsupported file type: " + (mime.isEmpty() ? "none" : mime));
        }
        String digest = md5(bytes);
        if (md5 != null && !md5.equalsIgnoreCase(digest)) {
            throw new Failure("The file doesn't match its md5");
        }
        Plan plan = user.plan;
        // On the free plan (250 images), a user who already holds 250 images is refused, because
        // 251 > 250.
        if (plan.maxImagesCount != null && imageCount(user) + 1 > plan.maxImagesCount) {
            throw new Failure(403, "Your plan holds at most " + plan.maxImagesCount + " images");
        }
        // usedSpace is the sum of the stored byte lengths, compared with maxSpace in bytes: 2.5E9
        // on the free plan.
        if (plan.maxSpace != null && usedSpace(user) + bytes.length > plan.maxSpace) {
            throw new Failure(403, "Your plan's storage is full");
        }
        Image image = new Image();
        image.id = id();
        image.owner = user.username;
        image.albumId = album.id;
        image.originalFilename = name.trim();
        int dot = image.originalFilename.lastIndexOf('.');
        image.title = dot > 0 ? image.originalFilename.substring(0, dot) : image.originalFilename;
        // A name with no dot, or with only a leading dot, takes its extension from the
        // Content-Type subtype: "scan" sent as image/png gets ext "png".
        image.ext = dot > 0 ? image.originalFilename.substring(dot + 1).toLowerCase(Locale.ROOT) : subtype;
        image.mime = mime;
        image.uploadDate = now();
        image.dateTaken = parseDate(dateTaken);
        image.md5 = digest;
        image.bytes = bytes;
        // Video sizes are never read and stay 0.
        if (!video) readSize(image);
        images.put(image.id, image);
        if (album.coverId == null) album.coverId = image.id;
        return image;
    }

    void updateImage(User user, String albumId, String id, String title, String description, List<?> userTags) {
        Image image = ownImage(user, id);
        if (!image.albumId.equals(albumId)) throw new Failure(404, "Image not found: " + id);
        if (title != null) image.title = title;
        if (description != null) image.description = description;
        if (userTags != null) {
            image.userTags.clear();
            for (Object tag : new LinkedHashSet<>(userTags)) if (tag != null && !tag.toString().trim().isEmpty()) image.userTags.add(tag.toString().trim());
        }
    }

    void deleteImages(User user, String albumId, List<?> ids) {
        Album album = ownAlbum(user, albumId);
        List<Image> doomed = new ArrayList<>();
        for (Object id : ids) {
            Image image = ownImage(user, (String) id);
            if (!image.albumId.equals(album.id)) throw new Failure(404, "Image not found: " + id);
            doomed.add(image);
        }
        for (Image image : doomed) {
            images.remove(image.id);
            // fixCover keeps the cover if it is still in the album; otherwise it takes the album's
            // first remaining image in insertion order, or null if none is left.
            fixCover(album);
        }
    }

    void moveImages(User user, String sourceId, String targetId, List<?> ids) {
        Album source = ownAlbum(user, sourceId);
        Album target = ownAlbum(user, targetId);
        List<Image> moving = new ArrayList<>();
        for (Object id : ids) {
            Image image = ownImage(user, (String) id);
            if (!image.albumId.equals(source.id)) throw new Failure(404, "Image not found: " + id);
            moving.add(image);
        }
        for (Image image : moving) image.albumId = target.id;
        fixCover(source);
        // Only an album with no cover takes the first moved image as its cover.
        if (target.coverId == null && !moving.isEmpty()) target.coverId = moving.get(0).id;
    }

    private void fixCover(Album album) {
        Image cover = album.coverId == null ? null : images.get(album.coverId);
        if (cover != null && cover.albumId.equals(album.id)) return;
        album.coverId = null;
        for (Image image : images.values()) {
            if (image.albumId.equals(album.id)) {
                album.coverId = image.id;
                return;
            }
        }
    }

    /** Tags that can't be given (blank ones); the rest are added to each image. */
    List<String> addUserTags(User user, List<?> imageIds, List<?> tags) {
        List<String> refused = new ArrayList<>();
        List<String> good = new ArrayList<>();
        if (tags != null) for (Object tag : tags) {
            if (tag == null || tag.toString().trim().isEmpty()) refused.add(String.valueOf(tag));
            else good.add(tag.toString().trim());
        }
        if (imageIds != null) for (Object id : imageIds) {
            Image image = ownImage(user, (String) id);
            for (String tag : good) if (!image.userTags.contains(tag)) image.userTags.add(tag);
        }
        return refused;
    }

    List<String> userTags(User user, String pattern) {
        Set<String> tags = new TreeSet<>();
        String p = pattern == null ? "" : pattern.toLowerCase(Locale.ROOT);
        for (Image image : images.values()) {
            if (!image.owner.equals(user.username)) continue;
            for (String tag : image.userTags) if (tag.toLowerCase(Locale.ROOT).contains(p)) tags.add(tag);
        }
        return new ArrayList<>(tags);
    }

    /** Images of the owner whose title, description, filename or tags hold every word of the query. */
    List<Image> search(User user, String owner, String query) {
        // Every word must occur as a substring, so the query "bea sun" matches a title "Beach
        // sunset".
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Image> found = new ArrayList<>();
        for (Image image : images.values()) {
            if (!image.owner.equalsIgnoreCase(owner)) continue;
            if (!image.owner.equals(user.username) && !"PUBLIC".equals(albums.get(image.albumId).privacy)) continue;
            String text = (image.title + " " + (image.description == null ? "" : image.description) + " "
                    + image.originalFilename + " " + String.join(" ", image.userTags)).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) all &= text.contains(word);
            if (all) found.add(image);
        }
        found.sort(Comparator.comparing((Image i) -> i.uploadDate).reversed());
        return found;
    }

    /** banImages is for administrators (a token of type "Admin"); registration makes none. */
    void banImages(User user, List<?> ids) {
        if (!"Admin".equals(user.type)) throw new Failure(403, "Access denied");
        // Every id is checked as readable before any image is removed.
        for (Object id : ids) readableImage(user, (String) id);
        for (Object id : ids) images.remove(id);
    }

    // ---- helpers

    private void setPassword(User user, String password) {
        // Two six-digit codes give a 12-digit decimal salt.
        user.salt = code() + code();
        user.passwordHash = hash(password, user.salt);
    }

    private static String hash(String password, String salt) {
        try {
            // PBKDF2 with 4096 iterations and a 256-bit key gives a 64-hex-character hash.
            PBEKeySpec spec = new PBEKeySpec(String.valueOf(password).toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 4096, 256);
            return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    /** Ids hold no '_': the scroll pointers join an album id and an offset with it. */
    String id() {
        // Six random bytes give 12 lower-case hex characters.
        byte[] b = new byte[6];
        random.nextBytes(b);
        return hex(b);
    }

    private String code() {
        // Zero-padded, so 42 becomes "000042".
        return String.format("%06d", random.nextInt(1000000));
    }

    /** ISO instants with their milliseconds always written, so that they sort as text. */
    private static final DateTimeFormatter ISO_MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(ZoneOffset.UTC);

    static String now() {
        return ISO_MILLIS.format(Instant.now());
    }

    /** The dateTaken of an upload: an ISO date-time, "yyyy-MM-dd HH:mm:ss", EXIF's "yyyy:MM:dd HH:mm:ss" or epoch millis. */
    static String parseDate(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String t = text.trim();
        Instant instant = null;
        try {
            // Only 9 or more digits count as epoch millis. An 8-digit value falls through to the
            // ISO parsers, fails there and is refused as an invalid dateTaken.
            if (t.matches("\\d{9,}")) {
                instant = Instant.ofEpochMilli(Long.parseLong(t));
            } else if (t.matches("\\d{4}:\\d{2}:\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                // The EXIF and space-separated forms carry no zone and are read as UTC.
                instant = LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss")).toInstant(ZoneOffset.UTC);
            } else if (t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                instant = LocalDateTime.parse(t.replace(' ', 'T')).toInstant(ZoneOffset.UTC);
            } else {
                try {
                    instant = ZonedDateTime.parse(t, DateTimeFormatter.ISO_DATE_TIME).toInstant();
                } catch (DateTimeParseException e) {
                    instant = LocalDateTime.parse(t).toInstant(ZoneOffset.UTC);
                }
            }
        } catch (RuntimeException e) {
            throw new Failure("Invalid dateTaken: " + text);
        }
        return ISO_MILLIS.format(instant);
    }

    /** Width and height from the image's header, where ImageIO reads the format; else they stay 0. */
    private static void readSize(Image image) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(image.bytes))) {
            Iterator<ImageReader> readers = in == null ? Collections.<ImageReader>emptyIterator() : ImageIO.getImageReaders(in);
            if (!readers.hasNext()) return;
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                image.width = reader.getWidth(0);
                image.height = reader.getHeight(0);
            } finally {
                reader.dispose();
            }
        } catch (Exception e) {
            // not a format ImageIO reads: the size stays unknown
        }
    }
}
