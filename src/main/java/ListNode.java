/**
 * Doubly linked list cell holding one value; clear nulls both links and the value.
 */
public final class ListNode {
    public ListNode next = null;
    public ListNode prev = null;
    public Object value = null;

    public void clear() {
        next = null;
        prev = null;
        value = null;
    }

    public ListNode() {
    }

    public ListNode(Object value) {
        this.value = value;
    }
}
