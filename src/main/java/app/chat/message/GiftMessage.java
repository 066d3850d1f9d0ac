/*
 * Renders a gift message as an icon plus a caption naming the gift. The message body carries the
 * gift id as text; bindGift parses it, maps it to one of five drawables through giftIconFor, and
 * formats the name into a caption that depends on the sender. The bubble's background is made
 * transparent.
 */
package app.chat.message;

import android.content.Context;
import android.core.compat.app.App;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.GiftCatalog;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;
import adapter.ChatAdapter;
import model.ChatMessage;

public class GiftMessage extends MessageItem {

    public GiftMessage(ChatMessage msg) {
        this.message = msg;
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_gift);
    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, Context context) {
        clearBubble(holder);
        // With no content the bubble is only cleared, and the send indicators are not updated.
        if (message.getContent() != null) {
            bindGift(context, holder, message.getContent().getBody(), message.isSelf());
            updateSendState(holder);
        }
    }

    /**
     * Ids that match none of the five types fall back to icon_gift_1, the same icon as Gift1.
     */
    private int giftIconFor(int giftId) {
        int giftIcon = R.drawable.icon_gift_1;

        if (giftId == GiftCatalog.GiftType.Gift1.getType()) {
            giftIcon = R.drawable.icon_gift_1;
        }else if (giftId == GiftCatalog.GiftType.Gift2.getType()) {
            giftIcon = R.drawable.icon_gift_2;
        }else if (giftId == GiftCatalog.GiftType.Gift3.getType()) {
            giftIcon = R.drawable.icon_gift_3;
        }else if (giftId == GiftCatalog.GiftType.Gift4.getType()) {
            giftIcon = R.drawable.icon_gift_4;
        }else if (giftId == GiftCatalog.GiftType.Gift5.getType()) {
            giftIcon = R.drawable.icon_gift_5;
        }

        return giftIcon;
    }

    private void bindGift(Context context, ChatAdapter.ViewHolder holder, String id, boolean isSelf) {
        ViewGroup giftView = (ViewGroup) View.inflate(context, R.layout.include_chat_gift, null);
        if (giftView != null) {

            // An empty or unparsable body, such as "abc", keeps the Gift5 type, so the item shows
            // icon_gift_5 and the name for that type.
            int typeId = GiftCatalog.GiftType.Gift5.getType();
            if (!TextUtils.isEmpty(id)) {
                try{
                    // A number outside the five known types parses fine here and then gets
                    // icon_gift_1 from giftIconFor.
                    typeId = Integer.parseInt(id);
                } catch (Exception e) {
                }
            }

            giftView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView ivGiftIcon = (ImageView) giftView.findViewById(R.id.ivGiftIcon);
            TextView tvGiftName = (TextView) giftView.findViewById(R.id.tvGiftName);

            ivGiftIcon.setBackground(ContextCompat.getDrawable(context, giftIconFor(typeId)));

            // The user's own gifts use the gift_message_body_me format, and received gifts use
            // gift_message_body.
            if (isSelf) {
                tvGiftName.setText(String.format(context.getString(R.string.gift_message_body_me), GiftCatalog.getGiftName(typeId)));
            } else {
                tvGiftName.setText(String.format(context.getString(R.string.gift_message_body), GiftCatalog.getGiftName(typeId)));
            }


            tvGiftName.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            RelativeLayout bubble = bindBubble(holder);
            // The bubble background is replaced with the transparent drawable before the gift
            // layout is added.
            bubble.setBackground(ContextCompat.getDrawable(context, R.drawable.transparent_bg));
            bubble.addView(giftView);

        }
    }

    @Override
    public void onClick2() {

    }
}
