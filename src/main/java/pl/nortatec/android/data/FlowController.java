package pl.nortatec.android.data;

import java.util.Stack;

import pl.nortatec.android.common.BeerModel;

public class FlowController {

    /**
     * afterInject must run before any other method, or this stack is null.
     */
    Stack<BeerModel> baseSimilarPath;
    private BeerModel currentBeerRealm;

    void afterInject() {
        baseSimilarPath = new Stack<>();
    }

    public BeerModel getCurrentBeerRealm() {
        return currentBeerRealm;
    }

    /**
     * Also true when the stack is empty.
     */
    public boolean isLast() {
        return baseSimilarPath.size() <= 1;
    }

    /**
     * Example: with [A,B,C], C is popped and B becomes current through peek, leaving [A,B]. With
     * [A,B], B is popped and A becomes current through peek, so A stays on the stack.
     */
    public BeerModel popBeer() {
        if (baseSimilarPath.isEmpty()) {
            currentBeerRealm = null;
        } else {
            baseSimilarPath.pop();
            if (!baseSimilarPath.isEmpty()) {
                currentBeerRealm = baseSimilarPath.peek();
            } else {
                currentBeerRealm = null;
            }

        }
        return currentBeerRealm;
    }

    public void setCurrentBeerRealm(BeerModel currentBeerRealm) {
        this.currentBeerRealm = currentBeerRealm;
        baseSimilarPath.push(currentBeerRealm);
    }

    public void clear() {
        this.currentBeerRealm = null;
        baseSimilarPath.clear();
    }

    public boolean isAny() {
        return !baseSimilarPath.empty();
    }
}
