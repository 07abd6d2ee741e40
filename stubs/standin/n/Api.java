package standin.n;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.GraphqlErrorBuilder;
import graphql.execution.DataFetcherExceptionHandler;
import graphql.execution.DataFetcherExceptionHandlerResult;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLSchema;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeRuntimeWiring;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import standin.n.Store.Album;
import standin.n.Store.Failure;
import standin.n.Store.Image;
import standin.n.Store.Plan;
import standin.n.Store.Sort;
import standin.n.Store.User;

/**
 * Stand-in server, part N: the GraphQL API of the current version (schema.graphqls beside this
 * file), served by graphql-java over the Store. Each operation a repository of the app sends is
 * answered from the Store's state; a refused one gives {"errors":[{"message":...}]} with the message
 * as the app shows it.
 */
final class Api {
    static final String FULLSIZE = "?width=1920&height=1080&fit=bounds";
    static final String THUMBNAIL = "?width=590&height=370&fit=bounds";
    private static final int PAGE_SIZE = 100;

    /** What a request brings: its Authorization header and the base URL it reached the server by. */
    static final class Request {
        final String authorization, base;

        Request(String authorization, String base) {
            this.authorization = authorization;
            this.base = base;
        }
    }

    private final Store store;
    private final GraphQL graphql;

    Api(Store store) throws IOException {
        this.store = store;
        GraphQLSchema schema = new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(schemaText()), wiring());
        DataFetcherExceptionHandler errors = params -> {
            Throwable e = params.getException();
            if (e instanceof CompletionException && e.getCause() != null) e = e.getCause();
            if (!(e instanceof Failure)) e.printStackTrace();
            String message = e instanceof Failure ? e.getMessage() : e.toString();
            return CompletableFuture.completedFuture(DataFetcherExceptionHandlerResult.newResult(GraphqlErrorBuilder.newError()
                    .message(message).path(params.getPath()).location(params.getSourceLocation()).build()).build());
        };
        graphql = GraphQL.newGraphQL(schema).defaultDataFetcherExceptionHandler(errors).build();
    }

    /** Runs one operation; the result in the GraphQL response form ({"data":...,"errors":[...]}). */
    Map<String, Object> execute(String query, String operationName, Map<String, Object> variables, Request request) {
        Map<String, Object> context = new HashMap<>();
        context.put("request", request);
        synchronized (store) {
            return graphql.execute(ExecutionInput.newExecutionInput().query(query == null ? "" : query)
                    .operationName(operationName).variables(variables).graphQLContext(context).build()).toSpecification();
        }
    }

    /**
     * stubs/ is a source root, not a resource root: the schema is read from the source tree, found
     * from where this class was loaded (target/classes) or else from the working directory.
     */
    private static String schemaText() throws IOException {
        Path relative = Paths.get("stubs", "standin", "n", "schema.graphqls");
        List<Path> places = new ArrayList<>();
        try {
            places.add(Paths.get(Api.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .getParent().getParent().resolve(relative));
        } catch (Exception e) {
            // no code source: try the working directory only
        }
        places.add(relative);
        for (Path place : places) {
            if (Files.isRegularFile(place)) return new String(Files.readAllBytes(place), StandardCharsets.UTF_8);
        }
        throw new FileNotFoundException(relative.toString());
    }

    private RuntimeWiring wiring() {
        return RuntimeWiring.newRuntimeWiring()
                .type(TypeRuntimeWiring.newTypeWiring("Query").dataFetchers(queries()))
                .type(TypeRuntimeWiring.newTypeWiring("Mutation").dataFetchers(mutations()))
                .type(TypeRuntimeWiring.newTypeWiring("Album")
                        .dataFetcher("albums", env -> {
                            Map<String, Object> source = env.getSource();
                            Album album = (Album) source.get("$album");
                            List<Object> list = new ArrayList<>();
                            for (Album child : store.children(album, albumSort(source.get("$sorter")))) {
                                list.add(album(child, source.get("$sorter"), 0, PAGE_SIZE, request(env)));
                            }
                            return list;
                        })
                        .dataFetcher("images", env -> {
                            Map<String, Object> source = env.getSource();
                            Integer pageSize = env.getArgument("pageSize");
                            List<Image> all = store.imagesIn((Album) source.get("$album"), imageSort(source.get("$imageSorter")));
                            return images(page(all, (Integer) source.get("$page"), pageSize != null ? pageSize : (Integer) source.get("$pageSize")), request(env));
                        }))
                .build();
    }

    // ---- queries

    private Map<String, DataFetcher> queries() {
        Map<String, DataFetcher> q = new HashMap<>();
        q.put("album", env -> album(readable(env, env.getArgument("id")), env.getArgument("sortBy"), env.getArgument("page"), PAGE_SIZE, request(env)));
        q.put("getAlbumDetails", env -> album(readable(env, env.getArgument("id")), null, 0, PAGE_SIZE, request(env)));
        q.put("getAlbumImages", env -> {
            List<Image> all = store.imagesIn(readable(env, env.getArgument("albumId")), imageSort(env.getArgument("sortBy")));
            Integer pageSize = env.getArgument("pageSize");
            return images(page(all, env.getArgument("page"), pageSize != null ? pageSize : PAGE_SIZE), request(env));
        });
        q.put("getAlbumImagesV2", env -> {
            Album album = readable(env, env.getArgument("albumId"));
            Sort sort = imageSort(env.getArgument("sortBy"));
            List<Image> all = store.imagesIn(album, sort);
            int offset = offset(env.getArgument("scrollPointer"), album);
            int end = Math.min(all.size(), offset + size(env.getArgument("pageSize"), PAGE_SIZE));
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("items", images(all.subList(Math.min(offset, end), end), request(env)));
            page.put("scrollPointer", end < all.size() ? pointer(album, sort, end) : null);
            return page;
        });
        q.put("getImageNextBlockScrollPointer", env -> {
            String current = env.getArgument("currentScrollPointer");
            Album album = readable(env, current.split("_")[0]);
            Sort sort = new Sort(env.getArgument("sortingField"), env.getArgument("desc"), "DATE", true);
            List<Image> all = store.imagesIn(album, sort);
            int offset = offset(current, album);
            if (offset >= all.size()) return null;
            String block = Store.bucket(all.get(Math.max(offset - 1, 0)), sort.field);
            int next = offset;
            while (next < all.size() && Store.bucket(all.get(next), sort.field).equals(block)) next++;
            return next < all.size() ? pointer(album, sort, next) : null;
        });
        q.put("getAllAlbums", env -> {
            User me = me(env);
            List<Object> list = new ArrayList<>();
            for (Album album : store.albumsOf(me, albumSort(env.getArgument("sortBy")))) {
                list.add(album(album, env.getArgument("sortBy"), 0, PAGE_SIZE, request(env)));
            }
            return list;
        });
        q.put("getSubAlbums", env -> {
            Album parent = readable(env, env.getArgument("albumId"));
            List<Album> all = store.children(parent, albumSort(env.getArgument("sortBy")));
            Integer pageSize = env.getArgument("pageSize");
            List<Object> list = new ArrayList<>();
            for (Album album : page(all, env.getArgument("page"), pageSize != null && pageSize > 0 ? pageSize : Math.max(all.size(), 1))) {
                list.add(album(album, env.getArgument("sortBy"), 0, PAGE_SIZE, request(env)));
            }
            return list;
        });
        q.put("getSubAlbumsV2", env -> {
            Album parent = readable(env, env.getArgument("albumId"));
            Sort sort = albumSort(env.getArgument("sortBy"));
            List<Album> all = store.children(parent, sort);
            int offset = offset(env.getArgument("scrollPointer"), parent);
            int end = Math.min(all.size(), offset + size(env.getArgument("pageSize"), PAGE_SIZE));
            int nested = size(env.getArgument("nestedImagesCount"), 10);
            List<Object> items = new ArrayList<>();
            for (Album album : all.subList(Math.min(offset, end), end)) {
                Map<String, Object> item = album(album, env.getArgument("sortBy"), 0, nested, request(env));
                item.put("$imageSorter", null);
                items.add(item);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("items", items);
            page.put("scrollPointer", end < all.size() ? pointer(parent, sort, end) : null);
            return page;
        });
        q.put("image", env -> image(store.readableImage(me(env), env.getArgument("id")), request(env)));
        q.put("sharedImage", env -> image(store.readableImage(null, env.getArgument("id")), request(env)));
        q.put("getDirectLinks", env -> {
            User me = me(env);
            List<String> links = new ArrayList<>();
            for (Object id : (List<?>) env.getArgument("ids")) links.add(url(store.readableImage(me, (String) id), request(env)));
            return links;
        });
        q.put("searchImages", env -> {
            User me = me(env);
            String owner = env.getArgument("owner");
            List<Image> found = store.search(me, owner == null || owner.isEmpty() ? me.username : owner, env.getArgument("query"));
            int perPage = size(env.getArgument("perPage"), 50);
            Integer shift = env.getArgument("shift");
            Integer page = env.getArgument("page");
            int start = Math.min(found.size(), shift != null ? Math.max(shift, 0) : page != null ? Math.max(page, 0) * perPage : 0);
            int end = Math.min(found.size(), start + perPage);
            List<Object> result = new ArrayList<>();
            for (Image image : found.subList(start, end)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", image.id);
                item.put("owner", image.owner);
                item.put("title", image.title);
                item.put("thumbnailImage", file(url(image, request(env)) + THUMBNAIL, image));
                result.add(item);
            }
            Map<String, Object> search = new LinkedHashMap<>();
            search.put("hasMore", end < found.size());
            search.put("result", result);
            search.put("shift", end);
            search.put("total", found.size());
            return search;
        });
        q.put("getUserTags", env -> store.userTags(me(env), env.getArgument("tagPattern")));
        q.put("getProfile", env -> user(me(env), token(env)));
        q.put("getSubscription", env -> subscription(me(env)));
        q.put("getMigrationProgressStatistic", env -> {
            User me = me(env);
            // the stand-in holds no older service to bring images over from: a migration and its
            // counts are what a test set (NServer.setMigration), else nothing is left to migrate
            Map<String, Object> statistic = new LinkedHashMap<>();
            statistic.put("totalImagesCount", me.migrationTotal);
            statistic.put("processedImagesCount", me.migrationProcessed);
            statistic.put("status", me.migrationStatus);
            return statistic;
        });
        q.put("getAllowedSubscriptionPlans", env -> plans(optionalMe(env)));
        q.put("getSubscriptionPlans", env -> plans(optionalMe(env)));
        q.put("checkPaymentMethodPresence", env -> {
            me(env);
            return false;
        });
        q.put("getBraintreeClientToken", env -> {
            me(env);
            return "standin-" + store.id();
        });
        q.put("getSupportedFileTypes", env -> {
            Map<String, Object> types = new LinkedHashMap<>();
            types.put("imageTypes", Store.IMAGE_TYPES);
            types.put("videoTypes", Store.VIDEO_TYPES);
            return types;
        });
        return q;
    }

    // ---- mutations

    private Map<String, DataFetcher> mutations() {
        Map<String, DataFetcher> m = new HashMap<>();
        m.put("registerSimplified", env -> {
            captcha(env.getArgument("captchaToken"));
            User user = store.register(env.getArgument("username"), env.getArgument("email"), env.getArgument("password"),
                    env.getArgument("planId"), env.getArgument("isTrial"), env.getArgument("addons"));
            return user(user, store.jwt.issue(user.username, user.type));
        });
        m.put("registerMobile", env -> {
            User user = store.register(env.getArgument("username"), env.getArgument("email"), env.getArgument("password"),
                    env.getArgument("planId"), env.getArgument("isTrial"), env.getArgument("addons"));
            user.firstName = env.getArgument("firstName");
            user.lastName = env.getArgument("lastName");
            user.birthDate = env.getArgument("birthDate");
            user.sex = env.getArgument("sex");
            return user(user, store.jwt.issue(user.username, user.type));
        });
        m.put("checkLoginAvailability", env -> store.loginAvailable(env.getArgument("email"), env.getArgument("username")));
        m.put("login", env -> {
            captcha(env.getArgument("captchaToken"));
            User user = store.login(env.getArgument("login"), env.getArgument("password"));
            return user(user, store.jwt.issue(user.username, user.type));
        });
        m.put("loginMobile", env -> {
            User user = store.login(env.getArgument("login"), env.getArgument("password"));
            return user(user, store.jwt.issue(user.username, user.type));
        });
        m.put("logout", env -> {
            me(env);
            store.jwt.revoke(token(env));
            return true;
        });
        m.put("updateToken", env -> {
            User me = me(env);
            return store.jwt.issue(me.username, me.type);
        });
        m.put("resendActivationCode", env -> store.resendActivationCode(me(env)));
        m.put("verifyEmail", env -> {
            User me = me(env);
            store.verifyEmail(me, env.getArgument("code"));
            return user(me, token(env));
        });
        m.put("sendResetPasswordCode", env -> store.sendResetPasswordCode(env.getArgument("login")));
        m.put("changePassword", env -> {
            store.changePassword(me(env), env.getArgument("currentPassword"), env.getArgument("newPassword"),
                    env.getArgument("confirmNewPassword"));
            return true;
        });
        m.put("createAlbum", env -> album(store.createAlbum(me(env), env.getArgument("parentAlbumId"), env.getArgument("title")),
                null, 0, PAGE_SIZE, request(env)));
        m.put("updateAlbum", env -> {
            store.updateAlbum(me(env), env.getArgument("id"), env.getArgument("title"), env.getArgument("description"),
                    env.getArgument("privacyMode"), env.getArgument("addPasswords"), env.getArgument("removePasswords"));
            return true;
        });
        m.put("deleteAlbums", env -> {
            store.deleteAlbums(me(env), env.getArgument("ids"));
            return true;
        });
        m.put("moveAlbums", env -> {
            store.moveAlbums(me(env), env.getArgument("targetAlbumId"), env.getArgument("albumIds"));
            return true;
        });
        m.put("updateImage", env -> {
            store.updateImage(me(env), env.getArgument("albumId"), env.getArgument("imageId"), env.getArgument("title"),
                    env.getArgument("description"), env.getArgument("userTags"));
            return true;
        });
        m.put("deleteImages", env -> {
            store.deleteImages(me(env), env.getArgument("albumId"), env.getArgument("imageIds"));
            return true;
        });
        m.put("moveImages", env -> {
            store.moveImages(me(env), env.getArgument("sourceAlbumId"), env.getArgument("targetAlbumId"), env.getArgument("imageIds"));
            return true;
        });
        m.put("addUserTags", env -> Collections.singletonMap("blacklisted",
                store.addUserTags(me(env), env.getArgument("imageIds"), env.getArgument("tags"))));
        m.put("banImages", env -> {
            store.banImages(me(env), env.getArgument("imageIds"));
            return true;
        });
        m.put("updateSubscription", env -> {
            User me = me(env);
            store.updateSubscription(me, env.getArgument("planId"), env.getArgument("isTrial"), env.getArgument("addons"));
            return subscription(me);
        });
        m.put("updatePaymentMethod", env -> {
            me(env);
            // the stand-in takes no payments
            throw new Failure("The payment method was declined");
        });
        return m;
    }

    // ---- who asks

    private static Request request(DataFetchingEnvironment env) {
        return env.getGraphQlContext().get("request");
    }

    private User me(DataFetchingEnvironment env) {
        return store.authenticate(request(env).authorization);
    }

    /** The caller where the request carries a valid token; a public operation ignores a bad one. */
    private User optionalMe(DataFetchingEnvironment env) {
        try {
            return me(env);
        } catch (Failure e) {
            return null;
        }
    }

    private static String token(DataFetchingEnvironment env) {
        return request(env).authorization.substring(7).trim();
    }

    private Album readable(DataFetchingEnvironment env, String albumId) {
        return store.readableAlbum(me(env), albumId);
    }

    /** Any token the sign-in stand-in hands the app passes; an empty one doesn't. */
    private static void captcha(String token) {
        if (token == null || token.trim().isEmpty()) throw new Failure("Captcha verification failed");
    }

    // ---- paging

    private static Sort imageSort(Object sorter) {
        Map<?, ?> s = sorter instanceof Map ? (Map<?, ?>) sorter : Collections.emptyMap();
        return new Sort((String) s.get("field"), (Boolean) s.get("desc"), "DATE", true);
    }

    private static Sort albumSort(Object sorter) {
        Map<?, ?> s = sorter instanceof Map ? (Map<?, ?>) sorter : Collections.emptyMap();
        return new Sort((String) s.get("field"), (Boolean) s.get("desc"), "TITLE", false);
    }

    private static int size(Integer value, int otherwise) {
        if (value == null) return otherwise;
        if (value < 1) throw new Failure("The page size must be at least 1");
        return value;
    }

    private static <T> List<T> page(List<T> all, Integer page, int pageSize) {
        if (pageSize < 1) throw new Failure("The page size must be at least 1");
        long start = (long) Math.max(page == null ? 0 : page, 0) * pageSize;
        if (start >= all.size()) return Collections.emptyList();
        return all.subList((int) start, (int) Math.min(all.size(), start + pageSize));
    }

    /**
     * A scroll pointer: album id, sort and offset joined by '_' (the app reads the third part as
     * the offset); ids and sort names hold no '_'.
     */
    private static String pointer(Album album, Sort sort, int offset) {
        return album.id + "_" + sort.field.replace("_", "").toLowerCase(Locale.ROOT) + (sort.desc ? "Desc" : "Asc") + "_" + offset;
    }

    private static int offset(String pointer, Album album) {
        if (pointer == null) return 0;
        String[] parts = pointer.split("_");
        try {
            if (parts.length != 3 || !parts[0].equals(album.id)) throw new NumberFormatException();
            int offset = Integer.parseInt(parts[2]);
            if (offset < 0) throw new NumberFormatException();
            return offset;
        } catch (NumberFormatException e) {
            throw new Failure("Invalid scroll pointer: " + pointer);
        }
    }

    // ---- answers

    private Map<String, Object> album(Album album, Object sorter, Integer page, int imagesPageSize, Request request) {
        User owner = store.user(album.owner);
        Sort sort = imageSort(sorter);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", album.id);
        m.put("username", album.owner);
        m.put("title", album.title);
        m.put("description", album.description);
        m.put("albumCoverId", album.coverId);
        // the root album names itself as its parent (the app finds the root so: AlbumCollection.getRootAlbumId)
        m.put("parentAlbumId", album.parentId != null ? album.parentId : album.id);
        m.put("privacyMode", album.privacy);
        m.put("creationDate", album.created);
        int images = 0;
        for (Image image : store.images.values()) if (image.albumId.equals(album.id)) images++;
        int children = store.children(album, albumSort(null)).size();
        m.put("imageCount", images);
        m.put("nestedAlbumsCount", children);
        m.put("hasNestedAlbums", children > 0);
        m.put("totalUserImageCount", store.imageCount(owner));
        m.put("totalUserUsedSpace", store.usedSpace(owner));
        m.put("directLink", request.base + "/u/" + album.owner + "/a/" + album.id);
        Map<String, Object> sorting = new LinkedHashMap<>();
        sorting.put("desc", sort.desc);
        sorting.put("field", sort.field);
        m.put("sorting", sorting);
        m.put("$album", album);
        m.put("$sorter", sorter);
        m.put("$imageSorter", sorter);
        m.put("$page", page == null ? 0 : page);
        m.put("$pageSize", imagesPageSize);
        return m;
    }

    private static String url(Image image, Request request) {
        return request.base + "/images/" + image.id + "." + image.ext.replaceAll("[^a-z0-9]", "");
    }

    private static Map<String, Object> file(String url, Image image) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", url);
        m.put("width", image.width);
        m.put("height", image.height);
        return m;
    }

    private List<Object> images(List<Image> images, Request request) {
        List<Object> list = new ArrayList<>();
        for (Image image : images) list.add(image(image, request));
        return list;
    }

    private Map<String, Object> image(Image image, Request request) {
        String url = url(image, request);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", image.id);
        m.put("username", image.owner);
        m.put("title", image.title);
        m.put("description", image.description);
        m.put("originalFilename", image.originalFilename);
        m.put("isVideoType", image.mime.startsWith("video/"));
        m.put("isMobileUpload", true);
        m.put("isBlurred", false);
        m.put("nsfw", false);
        m.put("postProcess", "COMPLETED");
        m.put("status", Collections.emptyList());
        m.put("userTags", new ArrayList<>(image.userTags));
        m.put("clarifaiTags", Collections.emptyList());
        m.put("uploadDate", image.uploadDate);
        m.put("dateTaken", image.dateTaken);
        m.put("image", file(url + FULLSIZE, image));
        m.put("originalImage", file(url, image));
        m.put("thumbnailImage", file(url + THUMBNAIL, image));
        return m;
    }

    private Map<String, Object> user(User user, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", user.username);
        m.put("email", user.email);
        m.put("emailStatus", user.emailStatus);
        m.put("firstName", user.firstName);
        m.put("lastName", user.lastName);
        m.put("birthDate", user.birthDate);
        m.put("country", user.country);
        m.put("zip", user.zip);
        m.put("defaultAlbum", user.rootAlbumId);
        // the album auto-backup uploads into (AutoBackupJobService): the stand-in keeps no separate one, the root
        m.put("mobileAlbum", user.rootAlbumId);
        m.put("token", token);
        m.put("fbId", null);
        m.put("migrationNotified", user.migrationNotified);
        m.put("migrationStatus", user.migrationStatus);
        m.put("subscription", subscription(user));
        return m;
    }

    private Map<String, Object> subscription(User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("account", user.plan.paid() ? "BT_DI" : null);
        m.put("checkPaymentMethodPresence", false);
        m.put("expDate", user.expDate);
        m.put("isTrial", user.trial);
        m.put("notifications", Collections.emptyList());
        m.put("pendingSubscription", null);
        m.put("plan", plan(user.plan, user));
        m.put("recurring", user.plan.paid());
        m.put("subscriptionStatus", "ACTIVE");
        Map<String, Object> threshold = new LinkedHashMap<>();
        threshold.put("maxSpace", user.plan.hostingThreshold == null ? null : user.plan.hostingThreshold.doubleValue());
        threshold.put("usedSpace", (double) user.hostedBytes);
        m.put("thresholdDetails", threshold);
        m.put("totalImagesCount", store.imageCount(user));
        m.put("totalUserUsedSpace", store.usedSpace(user));
        m.put("trialExpDate", null);
        return m;
    }

    private List<Object> plans(User user) {
        List<Object> list = new ArrayList<>();
        for (Plan plan : Store.PLANS) list.add(plan(plan, user));
        return list;
    }

    private Map<String, Object> plan(Plan plan, User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("addons", Collections.emptyList());
        m.put("ads", plan.ads);
        m.put("allowed", store.allowed(user, plan));
        m.put("billingCycleMonths", plan.billingCycleMonths);
        Map<String, Object> bt = new LinkedHashMap<>();
        bt.put("di", plan.id);
        bt.put("legacy", plan.id + "_legacy");
        m.put("bt", bt);
        m.put("currency", "USD");
        m.put("defaultAddons", Collections.emptyList());
        m.put("downloadOrigin", plan.paid());
        if (plan.hostingThreshold == null) {
            m.put("hostingThreshold", null);
        } else {
            Map<String, Object> threshold = new LinkedHashMap<>();
            threshold.put("percentageOfCapacity", plan.maxSpace == null ? 0.0 : 100.0 * plan.hostingThreshold / plan.maxSpace);
            threshold.put("maxHostingThreshold", plan.hostingThreshold);
            m.put("hostingThreshold", threshold);
        }
        m.put("linking", plan.paid());
        m.put("maxImagesCount", plan.maxImagesCount);
        m.put("maxSpace", plan.maxSpace);
        m.put("nsfwUpload", plan.paid());
        m.put("planId", plan.id);
        m.put("price", plan.price);
        m.put("sharePrivate", plan.sharePrivate);
        m.put("title", plan.title);
        m.put("trialPeriod", 0);
        return m;
    }
}
