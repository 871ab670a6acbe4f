package lb;

// The listener a ContentRequest is made for: the screen that follows the update (the request itself stores
// what it gets); it has nothing to implement
public interface ContentRequestListener {
}
