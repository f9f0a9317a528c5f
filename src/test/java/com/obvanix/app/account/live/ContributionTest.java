/*
 * Tapping the coin area of a watched room opens ContributionActivity, whose board must list the
 * viewer beside a 100-coin contribution.
 */
package com.obvanix.app.account.live;

import android.app.Activity;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.ContributionActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ContributionTest extends LiveTestBase {

    @Test
    public void theRoomsCoinsOpenTheAnchorsTopGivers() throws Exception {
        Activity room = watch("初级实务第三章");
        click(room, R.id.ll_room_zuanshi);
        Activity board = next(room);
        assertTrue(board instanceof ContributionActivity);
        // The board loads asynchronously, so its rows are awaited first.
        waitFor(() -> find(board, "100虚拟币") != null);
        assertNotNull(find(row(board.getWindow().getDecorView(), "贡献100虚拟币"), "小会计"));
    }
}
