/*
 * Parses one fully populated order from JSON, checks several derived values, then writes it to a
 * Parcel and reads it back. The round trip is checked by a reflective walk that compares every
 * instance field of the order and of the models it holds. A field that is parsed but left out of
 * writeToParcel or of the parcel reader therefore fails the test, with its path in the message.
 */
package com.obvizo.v2.core.data.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.obvizo.v2.core.data.commerce.models.GBOrder;
import com.obvizo.v2.core.data.commerce.models.GBPaymentServicesInfo.PaymentType;
import com.obvizo.v2.core.data.stats.StatsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GBOrderTest {

    /**
     * Single quotes keep the JSON readable inside a Java string; org.json's parser accepts them.
     */
    private static final String ORDER = "{'id':'o1','order_num':'1042','created_at':'2024-05-02T09:30:00.123','status':'paid',"
            + "'accept_terms':true,'ready_to_pay':true,'subtotal':50,'tax_rate':0.2,'total':65,'discount':5,'tax_amount':10,"
            + "'promo_code':'SPRING','bag_id':'b1','user_id':'u1','origin':'app','vat_number':'FR01','email':'ana@obvizo.com','phone':'+5511999',"
            + "'billing_address':{'id':'a1','first_name':'Ana','city':'Sao Paulo','phone':'0'},'billing_address_id':'a1',"
            + "'items':[{'id':'l1','product_id':'p1','name':'Mug','quantity':2,'price':10,'total':20},{'id':'l2','product_id':'p2','name':'Shirt','quantity':1,'price':30,'total':30}],"
            + "'available_shipping_methods':[{'id':'post','name':'Post'},{'id':'express','name':'Express'}],'shipping_method':'EXPRESS',"
            + "'pricing_details':{'shipping':{'total':7.5}},"
            + "'available_payment_methods':{'services':['paypal','apple_pay','stripe']},'mercado_infos':{'public_key':'k','preference_id':'p'}}";

    @Test
    public void parsesAnOrderAndKeepsItThroughAParcel() throws Exception {
        GBOrder order = new GBOrder(new JSONObject(ORDER));
        // Normalizing the creation time drops the fractional seconds and adds an explicit zero
        // offset.
        assertEquals("2024-05-02T09:30:00+00:00", order.getCreatedAt());
        assertEquals(GBOrder.GBOrderStatusType.PAID, order.getStatusType());
        assertEquals(2, order.getItems().size());
        // The selected method 'EXPRESS' matches the available method whose id is 'express', so its
        // display name is returned.
        assertEquals("Express", order.getShippingMethodName());
        assertTrue(order.isSelectedShippingMethodValid());
        // Taken from pricing_details.shipping.total.
        assertEquals(7.5, order.getShippingCost(), 0);
        // The address's own phone is '0', so the order-level phone replaces it.
        assertEquals("+5511999", order.getBillingAddress().phoneNumber);
        // The services come out in a fixed order that differs from their order in the JSON.
        assertEquals(Arrays.asList(PaymentType.STRIPE, PaymentType.PAYPAL, PaymentType.APPLEPAY), order.getAvailablePaymentMethods().getServices());
        // Counts order lines, 2, not units, which would be 3 (quantity 2 plus quantity 1).
        assertEquals(2, order.getStatsOrder().itemsCount);
        // Set before parceling so this field also goes through the round trip.
        order.setStatsPaymentMethod(StatsManager.PaymentMethod.PAYPAL);

        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GBOrder copy = GBOrder.CREATOR.createFromParcel(parcel);
        // Reading must consume exactly the bytes written; a read that skips or overruns a value
        // leaves the position short of or past dataSize.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        assertSameFields("order", order, copy);
        assertTrue(copy.hasPaymentMethods());
    }

    /** Every field, the inherited ones and those of the models held, equal in both */
    private static void assertSameFields(String path, Object a, Object b) throws IllegalAccessException {
        // Leaf values and nulls compare with equals, so a null only matches a null.
        if (a == null || b == null || a instanceof String || a instanceof Number || a instanceof Boolean || a instanceof Enum) {
            assertEquals(path, a, b);
        } else if (a instanceof List) {
            assertEquals(path, ((List<?>) a).size(), ((List<?>) b).size());
            for (int i = 0; i < ((List<?>) a).size(); i++) {
                assertSameFields(path + "[" + i + "]", ((List<?>) a).get(i), ((List<?>) b).get(i));
            }
        } else {
            // A different concrete class on the copy fails here, before any field is compared.
            assertEquals(path, a.getClass(), b.getClass());
            // Walks from the concrete class up to, but not including, Object so inherited fields
            // are compared too; static fields are skipped since they are not per instance.
            for (Class<?> c = a.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        // Lets private fields be read.
                        f.setAccessible(true);
                        assertSameFields(path + "." + f.getName(), f.get(a), f.get(b));
                    }
                }
            }
        }
    }
}
