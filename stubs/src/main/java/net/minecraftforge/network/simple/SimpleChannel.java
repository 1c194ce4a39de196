package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stand-in for Forge's SimpleChannel: each registered message class has an id, an encoder, a
 * decoder and a handler. A message travels as its id and encoded bytes, and is handled only on
 * the side its direction names.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void sendToServer(M message) {
        Minecraft.m_91087_().connection.send(name.toString(), encode(message));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        target.connection.send(name.toString(), encode(message));
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        MessageBuilder<M> m = (MessageBuilder<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Mensaje no registrado: " + message.getClass());
        ByteBuf bytes = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        buf.writeByte(m.id);
        m.encoder.accept(message, buf);
        byte[] data = new byte[bytes.readableBytes()];
        bytes.readBytes(data);
        return data;
    }

    /** The message's handler, ready to run; it does nothing on the wrong side. */
    public Runnable decode(byte[] data, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(data));
        MessageBuilder<?> m = byId.get((int) buf.readByte());
        NetworkDirection arrived = sender != null ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        // Forge also drops these, logging an error; this stub turns them into a no-op without
        // logging.
        if (m == null || m.direction != arrived) return () -> {};
        return m.handle(buf, new NetworkEvent.Context(sender));
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.byType.put(type, this);
            channel.byId.put(id, this);
        }

        private Runnable handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            M message = decoder.apply(buf);
            // Forge's consumerMainThread enqueues the handler on the main thread and marks the
            // packet handled; this stub returns the Runnable, and NetworkRegistry queues it.
            return () -> consumer.accept(message, () -> context);
        }
    }
}
