// Stands in for the shop's backend: its database and business rules (goods, brands, categories,
// accounts, carts, addresses, orders, news), kept in memory and seeded from stubs/server/seed.json.
package com.data.pjw.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

final class ShopStore {

    /** A refused call: its code and readable message go back in the answer. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Category { String category_id = "", name = "", image = "", ticket = "", parent_id = "0", rank = "0", is_choice = "0", desc = ""; }
    static final class Brand { String brand_id = "", ticket = "", brand = "", image = "", is_choice = "0"; }
    static final class Goods {
        String goods_id = "", ticket = "", name = "", sku = "", specs = "", unit_name = "", image = "", market_price = "0", price = "0",
                min_count = "1", sales_count = "0", brand_id = "", desc = "";
        List<String> category_ids = new ArrayList<>();
    }
    static final class Account { String uid = "", phone = "", nickname = "", icon = ""; boolean admin; }
    static final class CartLine { String cart_id = "", goods_id = "", time = ""; int count; }
    static final class Address {
        String address_id = "", name = "", mobile = "", region = "", address = "";
        @SerializedName("default") String isDefault = "0";
    }
    static final class Order {
        transient String uid;
        String order_id = "", status = "0", total_fee = "", num = "", create_time = "", pay_time = "", address_id = "",
                name = "", mobile = "", region = "", address = "";
        List<JsonObject> order_goods = new ArrayList<>();
    }
    static final class Upload { final String type; final byte[] bytes; Upload(String type, byte[] bytes) { this.type = type; this.bytes = bytes; } }
    static final class Seed {
        List<Category> categories = new ArrayList<>();
        List<Brand> brands = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        JsonArray banners = new JsonArray(), news_sorts = new JsonArray(), news = new JsonArray(), areas = new JsonArray(), pay_methods = new JsonArray();
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String base;
    private final Seed seed;
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<CartLine>> carts = new HashMap<>();
    private final Map<String, List<Address>> addresses = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private int seq = 1000;

    /** @param base the server's own address, e.g. http://127.0.0.1:8080, put in place of {host} */
    ShopStore(String seedJson, String base) {
        this.base = base;
        seed = gson.fromJson(seedJson.replace("{host}", base), Seed.class);
        seed.goods.forEach(g -> goods.put(g.goods_id, g));
        seed.accounts.forEach(a -> accounts.put(a.uid, a));
        seq += goods.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0);
    }

    // ---- helpers ----

    private String next() { return String.valueOf(++seq); }

    private String now() { return LocalDateTime.now().format(TIME); }

    private String hex32() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String need(String value, String msg) {
        if (blank(value)) throw new ApiError(400, msg);
        return value.trim();
    }

    private static BigDecimal money(String value, String msg) {
        try {
            return new BigDecimal(need(value, msg));
        } catch (NumberFormatException e) {
            throw new ApiError(400, msg);
        }
    }

    private static int number(String value, int fallback) {
        try {
            return blank(value) ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误");
        }
    }

    /** One page of items as {list, count}; page counts from 1. */
    private JsonObject page(List<?> items, String page, String num) {
        int p = Math.max(1, number(page, 1)), n = Math.max(1, number(num, 20));
        int from = Math.min(items.size(), (p - 1) * n), to = Math.min(items.size(), from + n);
        JsonObject o = new JsonObject();
        o.add("list", gson.toJsonTree(items.subList(from, to)));
        o.addProperty("count", String.valueOf(items.size()));
        return o;
    }

    private static String cover(String images) { return images.split("\\|")[0]; }

    private Brand brand(String brandId) {
        return seed.brands.stream().filter(b -> b.brand_id.equals(brandId)).findFirst().orElse(new Brand());
    }

    private Category category(Function<Category, String> key, String value) {
        return seed.categories.stream().filter(c -> key.apply(c).equals(value)).findFirst().orElse(null);
    }

    private Goods goodsById(String goodsId) {
        Goods g = goodsId == null ? null : goods.get(goodsId.trim());
        if (g == null) throw new ApiError(404, "商品不存在");
        return g;
    }

    /** A goods with its brand; lists show the cover picture only, details all pictures joined by "|". */
    private JsonObject goodsJson(Goods g, boolean detail) {
        JsonObject o = gson.toJsonTree(g).getAsJsonObject();
        o.remove("category_ids");
        if (!detail) {
            o.remove("desc");
            o.addProperty("image", cover(g.image));
        }
        Brand b = brand(g.brand_id);
        o.addProperty("brand", b.brand);
        o.addProperty("br_ticket", b.ticket);
        o.addProperty("br_image", b.image);
        return o;
    }

    // ---- accounts ----

    /** The caller's account: every call that needs a user sends its uid. */
    Account user(String uid) {
        Account a = blank(uid) ? null : accounts.get(uid);
        if (a == null) throw new ApiError(401, "请先登录");
        return a;
    }

    private Account admin(String uid) {
        Account a = user(uid);
        if (!a.admin) throw new ApiError(403, "没有管理权限");
        return a;
    }

    String lastCode(String phone) { return codes.get(phone); }

    String sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(400, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    JsonObject mobileLogin(String phone, String code) {
        need(phone, "请输入手机号");
        need(code, "请输入验证码");
        if (!code.trim().equals(codes.get(phone))) throw new ApiError(400, "验证码错误");
        codes.remove(phone);
        Account a = accounts.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
        if (a == null) {
            a = new Account();
            a.uid = hex32();
            a.phone = phone;
            a.nickname = "用户" + phone.substring(phone.length() - 4);
            accounts.put(a.uid, a);
        }
        return profile(a);
    }

    JsonObject userMob(String uid) { return profile(user(uid)); }

    private JsonObject profile(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("nickname", a.nickname);
        o.addProperty("icon", a.icon);
        o.addProperty("phone", a.phone);
        o.addProperty("cart_count", cart(a.uid).size());
        return o;
    }

    String saveUserData(String uid, String nickname, String icon) {
        Account a = user(uid);
        a.nickname = need(nickname, "请输入昵称");
        if (icon != null) a.icon = icon;
        return "保存成功";
    }

    String upload(String uid, String fileName, String type, byte[] bytes) {
        user(uid);
        if (bytes == null || bytes.length == 0) throw new ApiError(400, "请选择图片");
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String name = next() + ext;
        uploads.put(name, new Upload(type == null ? "image/jpeg" : type, bytes));
        return base + "/Upload/file/" + name;
    }

    Upload uploaded(String name) { return uploads.get(name); }

    // ---- catalogue ----

    JsonArray banners() { return seed.banners; }

    /** Top categories as {list, count}; with a parent id, that parent's children as a plain array. */
    JsonElement categories(String parentId, String page, String num, String isChoice) {
        boolean top = blank(parentId) || "0".equals(parentId.trim());
        List<Category> list = seed.categories.stream()
                .filter(c -> c.parent_id.equals(top ? "0" : parentId.trim()))
                .filter(c -> !"1".equals(isChoice) || "1".equals(c.is_choice))
                .collect(Collectors.toList());
        JsonObject paged = page(list, page, num);
        return top ? paged : paged.get("list");
    }

    JsonObject brands(String page, String num, String isChoice) {
        return page(seed.brands.stream().filter(b -> !"1".equals(isChoice) || "1".equals(b.is_choice))
                .collect(Collectors.toList()), page, num);
    }

    JsonObject goodsList(String page, String num, String brTicket, String caTicket, String sort, String keywords) {
        List<Goods> list = new ArrayList<>(goods.values());
        if (!blank(brTicket)) {
            Brand b = seed.brands.stream().filter(x -> x.ticket.equals(brTicket)).findFirst().orElse(new Brand());
            list.removeIf(g -> !g.brand_id.equals(b.brand_id));
        }
        if (!blank(caTicket)) {
            // A top category also holds its children's goods.
            Category c = category(x -> x.ticket, caTicket);
            Set<String> ids = new HashSet<>();
            if (c != null) {
                ids.add(c.category_id);
                seed.categories.stream().filter(x -> x.parent_id.equals(c.category_id)).forEach(x -> ids.add(x.category_id));
            }
            list.removeIf(g -> Collections.disjoint(g.category_ids, ids));
        }
        if (!blank(keywords)) {
            String k = keywords.trim().toLowerCase(Locale.ROOT);
            list.removeIf(g -> !(g.name + " " + brand(g.brand_id).brand).toLowerCase(Locale.ROOT).contains(k));
        }
        Comparator<Goods> byId = Comparator.comparingInt(g -> Integer.parseInt(g.goods_id));
        Comparator<Goods> bySales = Comparator.comparingInt(g -> Integer.parseInt(g.sales_count));
        Comparator<Goods> byPrice = Comparator.comparing(g -> new BigDecimal(g.price));
        // 新品 by listing order (newer goods have larger ids), 销量 by sales, 价格 by price.
        switch (blank(sort) ? "" : sort.trim()) {
            case "ACT": list.sort(byId); break;
            case "DCT": list.sort(byId.reversed()); break;
            case "ASC": list.sort(bySales); break;
            case "DSC": list.sort(bySales.reversed()); break;
            case "APE": list.sort(byPrice); break;
            case "DPE": list.sort(byPrice.reversed()); break;
            default: break;
        }
        return page(list.stream().map(g -> goodsJson(g, false)).collect(Collectors.toList()), page, num);
    }

    JsonObject goodsDetail(String uid, String ticket) {
        Goods g = goods.values().stream().filter(x -> x.ticket.equals(ticket)).findFirst()
                .orElseThrow(() -> new ApiError(404, "商品不存在"));
        JsonObject o = goodsJson(g, true);
        Account a = blank(uid) ? null : accounts.get(uid);
        boolean inCart = a != null && cart(a.uid).stream().anyMatch(l -> l.goods_id.equals(g.goods_id));
        o.addProperty("cart_goods", inCart ? 1 : 0);
        return o;
    }

    JsonArray newsNav() { return seed.news_sorts; }

    JsonObject newsList(String sortId, String page, String num, String keywords, String artId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.news) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (!blank(sortId) && !n.get("sort_id").getAsString().equals(sortId)) continue;
            if (!blank(artId) && !n.get("news_id").getAsString().equals(artId)) continue;
            if (!blank(keywords) && !n.get("title").getAsString().contains(keywords.trim())) continue;
            JsonArray covers = n.getAsJsonArray("cover_icon_arr");
            n.addProperty("cover_icon", covers.size() > 0 ? covers.get(0).getAsString() : "");
            n.addProperty("article_id", n.get("news_id").getAsString());
            list.add(n);
        }
        list.sort(Comparator.comparing((JsonObject n) -> n.get("time").getAsString()).reversed());
        return page(list, page, num);
    }

    JsonArray areas() { return seed.areas; }

    JsonArray payMethods() { return seed.pay_methods; }

    // ---- cart ----

    private List<CartLine> cart(String uid) { return carts.computeIfAbsent(uid, k -> new ArrayList<>()); }

    private CartLine line(String uid, String cartId) {
        return cart(uid).stream().filter(l -> l.cart_id.equals(cartId)).findFirst()
                .orElseThrow(() -> new ApiError(404, "购物车商品不存在"));
    }

    /** The cart grouped by brand, in the order the brands were first added. */
    JsonObject cartData(String uid) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (CartLine l : cart(user(uid).uid)) {
            Goods g = goods.get(l.goods_id);
            Brand b = brand(g.brand_id);
            JsonObject group = groups.computeIfAbsent(b.brand_id, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("brand", b.brand);
                o.addProperty("br_ticket", b.ticket);
                o.addProperty("br_image", b.image);
                o.add("goods_arr", new JsonArray());
                return o;
            });
            JsonObject item = new JsonObject();
            item.addProperty("cart_id", l.cart_id);
            item.addProperty("count", l.count);
            item.addProperty("time", l.time);
            item.addProperty("goods_id", g.goods_id);
            item.addProperty("name", g.name);
            item.addProperty("specs", g.specs);
            item.addProperty("price", g.price);
            item.addProperty("image", cover(g.image));
            item.addProperty("ticket", g.ticket);
            item.addProperty("min_count", g.min_count);
            group.getAsJsonArray("goods_arr").add(item);
            group.addProperty("num", String.valueOf(group.getAsJsonArray("goods_arr").size()));
        }
        JsonObject o = new JsonObject();
        o.add("list", gson.toJsonTree(new ArrayList<>(groups.values())));
        return o;
    }

    /** Without a cart id the count (default: the minimum count) is added; with one it is set. */
    String saveCartGoods(String uid, String goodsId, String count, String cartId) {
        user(uid);
        Goods g = goodsById(goodsId);
        int min = Integer.parseInt(g.min_count);
        if (!blank(cartId)) {
            CartLine l = line(uid, cartId.trim());
            int n = number(count, l.count);
            if (n < min) throw new ApiError(400, "数量不能少于起售数" + min);
            l.count = n;
            return "保存成功";
        }
        int n = number(count, min);
        if (n < 1) throw new ApiError(400, "数量错误");
        CartLine l = cart(uid).stream().filter(x -> x.goods_id.equals(g.goods_id)).findFirst().orElse(null);
        if (l == null) {
            l = new CartLine();
            l.cart_id = next();
            l.goods_id = g.goods_id;
            l.time = now();
            l.count = Math.max(n, min);
            cart(uid).add(l);
        } else {
            l.count += n;
        }
        return "已加入进货单";
    }

    String setCartCount(String uid, String operate, String cartId) {
        user(uid);
        CartLine l = line(uid, need(cartId, "参数错误"));
        int min = Integer.parseInt(goods.get(l.goods_id).min_count);
        if ("INC".equals(operate)) {
            l.count++;
        } else if ("DEC".equals(operate)) {
            if (l.count - 1 < min) throw new ApiError(400, "数量不能少于起售数" + min);
            l.count--;
        } else {
            throw new ApiError(400, "参数错误");
        }
        return String.valueOf(l.count);
    }

    String deleteCartGoods(String uid, String cartIds) {
        user(uid);
        List<String> ids = Arrays.stream(need(cartIds, "请选择商品").split("\\|")).map(String::trim)
                .filter(s -> !s.isEmpty()).collect(Collectors.toList());
        for (String id : ids) line(uid, id);
        cart(uid).removeIf(l -> ids.contains(l.cart_id));
        return "删除成功";
    }

    String clearCart(String uid) {
        user(uid);
        cart(uid).clear();
        return "已清空";
    }

    // ---- addresses ----

    private List<Address> addressList(String uid) { return addresses.computeIfAbsent(uid, k -> new ArrayList<>()); }

    private Address address(String uid, String addressId) {
        return addressList(uid).stream().filter(a -> a.address_id.equals(addressId)).findFirst()
                .orElseThrow(() -> new ApiError(404, "地址不存在"));
    }

    /** The default address first, then the others in the order they were added. */
    JsonObject addressData(String uid, String page, String num) {
        List<Address> list = new ArrayList<>(addressList(user(uid).uid));
        list.sort(Comparator.comparing(a -> !"1".equals(a.isDefault)));
        return page(list, page, num);
    }

    String saveAddress(String uid, Map<String, String> p) {
        user(uid);
        List<Address> list = addressList(uid);
        Address a = blank(p.get("address_id")) ? new Address() : address(uid, p.get("address_id").trim());
        String name = need(p.get("name"), "请输入收货人");
        String mobile = need(p.get("mobile"), "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(400, "请输入正确的手机号");
        String region = need(p.get("region"), "请选择所在地区");
        String detail = need(p.get("address"), "请输入详细地址");
        a.name = name;
        a.mobile = mobile;
        a.region = region;
        a.address = detail;
        if (a.address_id.isEmpty()) {
            a.address_id = next();
            list.add(a);
        }
        if ("1".equals(p.get("default")) || list.size() == 1) {
            list.forEach(x -> x.isDefault = "0");
            a.isDefault = "1";
        } else if ("1".equals(a.isDefault)) {
            // The default moves to the oldest other address; a lone address stays default.
            list.stream().filter(x -> x != a).findFirst().ifPresent(x -> { a.isDefault = "0"; x.isDefault = "1"; });
        }
        return "保存成功";
    }

    String deleteAddress(String uid, String addressId) {
        user(uid);
        List<Address> list = addressList(uid);
        Address a = address(uid, need(addressId, "参数错误"));
        list.remove(a);
        if ("1".equals(a.isDefault) && !list.isEmpty()) list.get(0).isDefault = "1";
        return "删除成功";
    }

    // ---- orders ----

    private Order order(String uid, String orderId) {
        return orders.stream().filter(o -> o.uid.equals(uid) && o.order_id.equals(orderId)).findFirst()
                .orElseThrow(() -> new ApiError(404, "订单不存在"));
    }

    private Order unpaid(String uid, String orderId) {
        Order o = order(uid, need(orderId, "参数错误"));
        if (!"0".equals(o.status)) throw new ApiError(400, "订单状态已改变");
        return o;
    }

    private static void shipTo(Order o, Address a) {
        o.address_id = a.address_id;
        o.name = a.name;
        o.mobile = a.mobile;
        o.region = a.region;
        o.address = a.address;
    }

    /** An order from goods_args ([{"goods_id","goods_num"}]); its goods leave the cart. */
    JsonObject createOrder(String uid, String goodsArgs, String totalFee, String addressId) {
        user(uid);
        Address addr = address(uid, need(addressId, "请选择地址"));
        JsonArray args;
        try {
            args = gson.fromJson(need(goodsArgs, "请选择要购买的物品"), JsonArray.class);
        } catch (RuntimeException e) {
            throw new ApiError(400, "商品参数错误");
        }
        if (args == null || args.size() == 0) throw new ApiError(400, "请选择要购买的物品");
        Order o = new Order();
        o.uid = uid;
        o.order_id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + next();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : args) {
            JsonObject arg = e.getAsJsonObject();
            Goods g = goodsById(arg.get("goods_id").getAsString());
            int n = number(arg.get("goods_num").getAsString(), 0);
            if (n < 1) throw new ApiError(400, "数量错误");
            BigDecimal line = new BigDecimal(g.price).multiply(BigDecimal.valueOf(n));
            total = total.add(line);
            count += n;
            JsonObject item = goodsJson(g, false);
            item.addProperty("order_id", o.order_id);
            item.addProperty("goods_num", String.valueOf(n));
            item.addProperty("total", line.setScale(2, RoundingMode.HALF_UP).toPlainString());
            o.order_goods.add(item);
        }
        if (money(totalFee, "订单金额错误").subtract(total).abs().compareTo(new BigDecimal("0.01")) >= 0) {
            throw new ApiError(400, "订单金额与商品价格不符");
        }
        o.total_fee = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
        o.num = String.valueOf(count);
        o.create_time = now();
        shipTo(o, addr);
        orders.add(o);
        Set<String> bought = o.order_goods.stream().map(i -> i.get("goods_id").getAsString()).collect(Collectors.toSet());
        cart(uid).removeIf(l -> bought.contains(l.goods_id));
        JsonObject r = new JsonObject();
        r.addProperty("order_id", o.order_id);
        r.addProperty("total_fee", o.total_fee);
        return r;
    }

    /** Newest first. Status: 0 unpaid, 1 cancelled, 5 paid, 6 cash on delivery. */
    JsonObject orderData(String uid, String page, String num) {
        user(uid);
        List<Order> list = orders.stream().filter(o -> o.uid.equals(uid)).collect(Collectors.toList());
        Collections.reverse(list);
        return page(list, page, num);
    }

    String cancelOrder(String uid, String orderId) {
        user(uid);
        unpaid(uid, orderId).status = "1";
        return "订单已取消";
    }

    String deleteOrder(String uid, String orderId) {
        user(uid);
        Order o = order(uid, need(orderId, "参数错误"));
        if ("0".equals(o.status)) throw new ApiError(400, "未支付的订单请先取消");
        orders.remove(o);
        return "删除成功";
    }

    /** Cash on delivery: the order is closed for payment and goes out to be paid on arrival. */
    String closeOrder(String uid, String orderId) {
        user(uid);
        unpaid(uid, orderId).status = "6";
        return "下单成功";
    }

    JsonObject editOrder(String uid, String orderId, String addressId) {
        user(uid);
        Order o = unpaid(uid, orderId);
        shipTo(o, address(uid, need(addressId, "请选择地址")));
        JsonObject r = gson.toJsonTree(o).getAsJsonObject();
        r.remove("order_goods");
        return r;
    }

    /** Billing stand-in: a prepay id is handed out, and nothing ever pays the order. */
    JsonObject orderWxPay(String uid, String orderId) {
        user(uid);
        Order o = unpaid(uid, orderId);
        JsonObject r = new JsonObject();
        r.addProperty("order_id", o.order_id);
        r.addProperty("prepay_id", "wx" + hex32());
        r.addProperty("nonce_str", hex32());
        r.addProperty("total_fee", o.total_fee);
        return r;
    }

    String queryOrder(String uid, String orderId) {
        user(uid);
        Order o = order(uid, need(orderId, "参数错误"));
        if ("5".equals(o.status) || "6".equals(o.status)) return "SUCCESS";
        throw new ApiError(400, "订单未支付");
    }

    // ---- admin goods ----

    JsonObject admGoodsList(String uid, String page, String num) {
        admin(uid);
        List<JsonObject> list = goods.values().stream().map(g -> goodsJson(g, false)).collect(Collectors.toList());
        Collections.reverse(list);
        return page(list, page, num);
    }

    JsonObject admGoodsDetail(String uid, String goodsId) {
        admin(uid);
        Goods g = goodsById(goodsId);
        JsonObject o = goodsJson(g, true);
        JsonArray cats = new JsonArray();
        for (String id : g.category_ids) {
            Category c = category(x -> x.category_id, id);
            if (c == null) continue;
            JsonObject co = new JsonObject();
            co.addProperty("category_id", c.category_id);
            co.addProperty("name", c.name);
            cats.add(co);
        }
        o.add("category", cats);
        return o;
    }

    JsonObject saveGoods(String uid, Map<String, String> p) {
        admin(uid);
        Goods g = blank(p.get("goods_id")) ? new Goods() : goodsById(p.get("goods_id"));
        String name = need(p.get("name"), "请输入商品名称");
        BigDecimal price = money(p.get("price"), "请输入正确的价格");
        BigDecimal market = money(p.get("market_price"), "请输入正确的市场价");
        String brandId = need(p.get("brand_id"), "请选择品牌");
        if (seed.brands.stream().noneMatch(b -> b.brand_id.equals(brandId))) throw new ApiError(400, "品牌不存在");
        List<String> cats = Arrays.stream(need(p.get("category_ids"), "请选择分类").split("\\|"))
                .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        if (cats.isEmpty()) throw new ApiError(400, "请选择分类");
        for (String c : cats) if (category(x -> x.category_id, c) == null) throw new ApiError(400, "分类不存在");
        int min = number(p.get("min_count"), Integer.parseInt(g.min_count));
        if (min < 1) throw new ApiError(400, "起售数量错误");
        g.name = name;
        g.price = price.setScale(2, RoundingMode.HALF_UP).toPlainString();
        g.market_price = market.setScale(2, RoundingMode.HALF_UP).toPlainString();
        g.brand_id = brandId;
        g.category_ids = cats;
        g.min_count = String.valueOf(min);
        g.unit_name = need(p.get("unit_name"), "请选择单位");
        // Fields left out keep their value (a new goods starts with them empty).
        g.specs = p.getOrDefault("specs", g.specs);
        g.image = p.getOrDefault("image", g.image);
        g.desc = p.getOrDefault("desc", g.desc);
        if (g.goods_id.isEmpty()) {
            g.goods_id = next();
            g.ticket = hex32();
            g.sku = "PJ" + g.goods_id;
            goods.put(g.goods_id, g);
        }
        JsonObject r = new JsonObject();
        r.addProperty("goods_id", g.goods_id);
        r.addProperty("ticket", g.ticket);
        return r;
    }

    String deleteGoods(String uid, String goodsId) {
        admin(uid);
        Goods g = goodsById(goodsId);
        goods.remove(g.goods_id);
        carts.values().forEach(c -> c.removeIf(l -> l.goods_id.equals(g.goods_id)));
        return "删除成功";
    }

    /** The category tree; is_choice (and isChecked on children) marks the categories of goods_id. */
    JsonArray categoryChoice(String uid, String goodsId, String keywords) {
        admin(uid);
        List<String> chosen = blank(goodsId) ? Collections.emptyList() : goodsById(goodsId).category_ids;
        JsonArray tree = new JsonArray();
        for (Category top : seed.categories) {
            if (!"0".equals(top.parent_id)) continue;
            JsonArray sons = new JsonArray();
            for (Category c : seed.categories) {
                if (!c.parent_id.equals(top.category_id)) continue;
                if (!blank(keywords) && !c.name.contains(keywords.trim()) && !top.name.contains(keywords.trim())) continue;
                JsonObject son = choiceJson(c, top, chosen.contains(c.category_id));
                son.addProperty("isChecked", chosen.contains(c.category_id));
                sons.add(son);
            }
            if (sons.size() == 0 && !blank(keywords)) continue;
            boolean any = false;
            for (JsonElement s : sons) any |= s.getAsJsonObject().get("isChecked").getAsBoolean();
            JsonObject item = choiceJson(top, null, any || chosen.contains(top.category_id));
            item.add("son", sons);
            tree.add(item);
        }
        return tree;
    }

    private JsonObject choiceJson(Category c, Category parent, boolean chosen) {
        JsonObject o = gson.toJsonTree(c).getAsJsonObject();
        o.addProperty("is_show", "1");
        o.addProperty("parent_name", parent == null ? "" : parent.name);
        o.addProperty("is_choice", chosen ? "1" : "0");
        return o;
    }

    List<JsonObject> brandChoice(String uid, String goodsId, String keywords) {
        admin(uid);
        String current = blank(goodsId) ? "" : goodsById(goodsId).brand_id;
        return seed.brands.stream().filter(b -> blank(keywords) || b.brand.contains(keywords.trim())).map(b -> {
            JsonObject o = new JsonObject();
            o.addProperty("brand_id", b.brand_id);
            o.addProperty("brand", b.brand);
            o.addProperty("image", b.image);
            o.addProperty("is_choice", b.brand_id.equals(current) ? "1" : "0");
            return o;
        }).collect(Collectors.toList());
    }
}
