/*
 * Answers each call by a lookup in Java instead of running contract bytecode, and charges no
 * energy for it, unlike a node's virtual machine, which executes the code and bills the energy it
 * uses.
 */
package stubs.node;

import com.google.protobuf.ByteString;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Bool;
import org.web3j.abi.datatypes.DynamicArray;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

/**
 * Part of the node replacement (see NodeServer). Stands for the smart contracts the JustSwap test
 * screen calls, whose code no served package can run: TRC20 tokens, the swap factory, its
 * exchanges (one TRX/token pool per token) and a balance reader. Each answers only the functions
 * the screen calls. Tokens keep balances and allowances; an exchange's two reserves are its TRX
 * balance on the node and its balance of its token. Swaps follow the constant-product rule
 * without a fee: paying x into a pool holding X of it and Y of the other brings out
 * floor(x·Y/(X+x)); taking y out costs ceil(X·y/(Y−y)).
 */
public final class Contracts {

    /** The node's TRX balances (sun). */
    interface Trx {
        long balance(ByteString address);

        void add(ByteString address, long sun);
    }

    /** What a call returns, and what it changes once its transaction takes effect. */
    static final class Outcome {
        final byte[] output;
        final Runnable apply;

        Outcome(byte[] output, Runnable apply) {
            this.output = output;
            this.apply = apply;
        }
    }

    private static final class Token {
        final String name;
        final int decimals;
        final Map<ByteString, BigInteger> balances = new HashMap<>();
        final Map<List<ByteString>, BigInteger> allowances = new HashMap<>(); // owner, spender

        Token(String name, int decimals) {
            this.name = name;
            this.decimals = decimals;
        }

        BigInteger balance(ByteString holder) {
            return balances.getOrDefault(holder, BigInteger.ZERO);
        }

        void move(ByteString from, ByteString to, BigInteger amount) {
            balances.put(from, balance(from).subtract(amount));
            balances.put(to, balance(to).add(amount));
        }
    }

    private static final class Exchange {
        final ByteString factory;
        final ByteString token;

        Exchange(ByteString factory, ByteString token) {
            this.factory = factory;
            this.token = token;
        }
    }

    private static final String[] SERVED = {
            "name()", "decimals()", "balanceOf(address)", "approve(address,uint256)",
            "getExchange(address)", "getBalance(address,address[])",
            "trxToTokenSwapInput(uint256,uint256)",
            "tokenToTokenSwapOutput(uint256,uint256,uint256,uint256,address)"};
    private static final Map<ByteString, String> FUNCTIONS = new HashMap<>();
    private static final ByteString TRX_TOKEN = ByteString.copyFrom(tron(new byte[32]));

    static {
        for (String signature : SERVED) {
            FUNCTIONS.put(ByteString.copyFrom(Hash.sha3(signature.getBytes(StandardCharsets.UTF_8)), 0, 4), signature);
        }
    }

    private final Trx trx;
    private final Map<ByteString, Token> tokens = new HashMap<>();
    private final Map<ByteString, Map<ByteString, ByteString>> factories = new HashMap<>(); // token -> exchange
    private final Map<ByteString, Exchange> exchanges = new HashMap<>();
    private final Set<ByteString> balanceReaders = new HashSet<>();

    Contracts(Trx trx) {
        this.trx = trx;
    }

    // ---- deployment, by whoever runs the node ----

    public synchronized void addToken(byte[] address, String name, int decimals) {
        // Registers the token at once in memory, with none of the deployment transaction, block or
        // fee that a real chain needs.
        tokens.put(ByteString.copyFrom(address), new Token(name, decimals));
    }

    public synchronized void mint(byte[] token, byte[] holder, BigInteger amount) {
        Token minted = tokens.get(ByteString.copyFrom(token));
        minted.balances.merge(ByteString.copyFrom(holder), amount, BigInteger::add);
    }

    public synchronized BigInteger balanceOf(byte[] token, byte[] holder) {
        return tokens.get(ByteString.copyFrom(token)).balance(ByteString.copyFrom(holder));
    }

    public synchronized void addFactory(byte[] factory) {
        factories.put(ByteString.copyFrom(factory), new HashMap<>());
    }

    /** An exchange of the factory for the token; fund its reserves with setBalance and mint. */
    public synchronized void addExchange(byte[] factory, byte[] token, byte[] exchange) {
        factories.get(ByteString.copyFrom(factory)).put(ByteString.copyFrom(token), ByteString.copyFrom(exchange));
        exchanges.put(ByteString.copyFrom(exchange), new Exchange(ByteString.copyFrom(factory), ByteString.copyFrom(token)));
    }

    public synchronized void addBalanceReader(byte[] address) {
        balanceReaders.add(ByteString.copyFrom(address));
    }

    // ---- calls ----

    /** Runs a call on the current state; a call that would revert throws IllegalArgumentException. */
    synchronized Outcome call(ByteString caller, ByteString contract, long callValue, byte[] data) {
        try {
            return dispatch(caller, contract, callValue, data);
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("number out of range");
        }
    }

    private Outcome dispatch(ByteString caller, ByteString contract, long callValue, byte[] data) {
        check(data.length >= 4, "no function selector");
        String function = FUNCTIONS.getOrDefault(ByteString.copyFrom(data, 0, 4), "");
        Words in = new Words(data);
        check(callValue >= 0 && trx.balance(caller) >= callValue, "balance is not sufficient for the call value");
        check(callValue == 0 || function.startsWith("trxToToken"), "the function is not payable");
        Token token = tokens.get(contract);
        if (token != null) {
            switch (function) {
                case "name()":
                    return view(new Utf8String(token.name));
                case "decimals()":
                    return view(new Uint256(token.decimals));
                case "balanceOf(address)":
                    return view(new Uint256(token.balance(in.address(0))));
                case "approve(address,uint256)":
                    ByteString spender = in.address(0);
                    BigInteger value = in.uint(1);
                    // Returns true but logs no Approval event, unlike a TRC20 token; balance moves
                    // here likewise log no Transfer event, since the node keeps no logs.
                    return new Outcome(encode(new Bool(true)), locked(() ->
                            token.allowances.put(Arrays.asList(caller, spender), value)));
                default:
                    break;
            }
        } else if (factories.containsKey(contract) && function.equals("getExchange(address)")) {
            ByteString exchange = factories.get(contract).get(in.address(0));
            return view(address(exchange == null ? TRX_TOKEN : exchange));
        } else if (balanceReaders.contains(contract) && function.equals("getBalance(address,address[])")) {
            ByteString user = in.address(0);
            List<Uint256> balances = new ArrayList<>();
            for (ByteString tokenAddress : in.addresses(1)) {
                balances.add(new Uint256(tokenAddress.equals(TRX_TOKEN) ? BigInteger.valueOf(trx.balance(user))
                        : tokens.containsKey(tokenAddress) ? tokens.get(tokenAddress).balance(user) : BigInteger.ZERO));
            }
            return view(new DynamicArray<>(Uint256.class, balances));
        } else if (exchanges.containsKey(contract)) {
            switch (function) {
                case "trxToTokenSwapInput(uint256,uint256)":
                    return trxToTokenSwapInput(caller, contract, callValue, in);
                case "tokenToTokenSwapOutput(uint256,uint256,uint256,uint256,address)":
                    return tokenToTokenSwapOutput(caller, contract, in);
                default:
                    break;
            }
        }
        throw new IllegalArgumentException("no such function at this address");
    }

    /** Pays callValue sun in; takes out at least minTokens of the exchange's token. */
    private Outcome trxToTokenSwapInput(ByteString caller, ByteString exchange, long callValue, Words in) {
        BigInteger minTokens = in.uint(0);
        checkDeadline(in.uint(1));
        check(callValue > 0 && minTokens.signum() > 0, "nothing to swap");
        Token token = tokens.get(exchanges.get(exchange).token);
        BigInteger bought = inputPrice(BigInteger.valueOf(callValue), BigInteger.valueOf(trx.balance(exchange)),
                token.balance(exchange));
        check(bought.compareTo(minTokens) >= 0, "fewer tokens than the minimum");
        return new Outcome(encode(new Uint256(bought)), locked(() -> {
            trx.add(caller, -callValue);
            trx.add(exchange, callValue);
            token.move(exchange, caller, bought);
        }));
    }

    /**
     * Takes out tokensBought of the token at tokenAddr, selling this exchange's token for TRX here
     * and the TRX for that token at its exchange of the same factory; spends what the caller allowed.
     */
    private Outcome tokenToTokenSwapOutput(ByteString caller, ByteString exchange, Words in) {
        BigInteger tokensBought = in.uint(0);
        BigInteger maxTokensSold = in.uint(1);
        BigInteger maxTrxSold = in.uint(2);
        checkDeadline(in.uint(3));
        ByteString target = in.address(4);
        check(tokensBought.signum() > 0 && maxTokensSold.signum() > 0 && maxTrxSold.signum() > 0, "nothing to swap");
        Exchange here = exchanges.get(exchange);
        ByteString other = factories.get(here.factory).get(target);
        check(other != null && !other.equals(exchange), "no exchange for that token");
        Token sold = tokens.get(here.token);
        Token bought = tokens.get(target);
        BigInteger trxBought = outputPrice(tokensBought, BigInteger.valueOf(trx.balance(other)), bought.balance(other));
        check(trxBought.compareTo(maxTrxSold) <= 0, "more TRX than the maximum");
        BigInteger tokensSold = outputPrice(trxBought, sold.balance(exchange), BigInteger.valueOf(trx.balance(exchange)));
        check(tokensSold.compareTo(maxTokensSold) <= 0, "more tokens than the maximum");
        List<ByteString> allowance = Arrays.asList(caller, exchange);
        check(sold.allowances.getOrDefault(allowance, BigInteger.ZERO).compareTo(tokensSold) >= 0, "allowance is not sufficient");
        check(sold.balance(caller).compareTo(tokensSold) >= 0, "token balance is not sufficient");
        long trxMoved = trxBought.longValueExact();
        return new Outcome(encode(new Uint256(tokensSold)), locked(() -> {
            sold.move(caller, exchange, tokensSold);
            sold.allowances.put(allowance, sold.allowances.get(allowance).subtract(tokensSold));
            trx.add(exchange, -trxMoved);
            trx.add(other, trxMoved);
            bought.move(other, caller, tokensBought);
        }));
    }

    /** What paying x into a pool of inReserve and outReserve brings out. */
    private static BigInteger inputPrice(BigInteger x, BigInteger inReserve, BigInteger outReserve) {
        check(inReserve.signum() > 0 && outReserve.signum() > 0, "the pool is empty");
        return x.multiply(outReserve).divide(inReserve.add(x));
    }

    /** What taking y out of a pool of inReserve and outReserve costs. */
    private static BigInteger outputPrice(BigInteger y, BigInteger inReserve, BigInteger outReserve) {
        check(inReserve.signum() > 0 && y.compareTo(outReserve) < 0, "the pool holds too little");
        BigInteger[] qr = inReserve.multiply(y).divideAndRemainder(outReserve.subtract(y));
        // Rounds up only when there is a remainder, whereas the exchange code this stands for
        // always adds one to the quotient.
        return qr[1].signum() == 0 ? qr[0] : qr[0].add(BigInteger.ONE);
    }

    private static void checkDeadline(BigInteger deadline) {
        // Compares with the node's wall clock in seconds, whereas an on-chain exchange compares
        // the deadline with the block timestamp.
        check(deadline.compareTo(BigInteger.valueOf(System.currentTimeMillis() / 1000)) >= 0, "the deadline has passed");
    }

    private Runnable locked(Runnable change) {
        return () -> {
            synchronized (this) {
                change.run();
            }
        };
    }

    private static Outcome view(Type value) {
        return new Outcome(encode(value), () -> { });
    }

    private static byte[] encode(Type value) {
        return Numeric.hexStringToByteArray(FunctionEncoder.encodeConstructor(List.of(value)));
    }

    private static Address address(ByteString tron) {
        return new Address(160, new BigInteger(1, tron.substring(1).toByteArray()));
    }

    /** The 21-byte address (0x41 first) of a 32-byte ABI word. */
    private static byte[] tron(byte[] word) {
        byte[] address = new byte[21];
        address[0] = 0x41;
        System.arraycopy(word, 12, address, 1, 20);
        return address;
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The arguments of a call: 32-byte words after the selector. */
    private static final class Words {
        private final byte[] data;

        Words(byte[] data) {
            this.data = data;
        }

        private byte[] word(int offset) {
            check(4 + offset + 32 <= data.length, "missing arguments");
            return Arrays.copyOfRange(data, 4 + offset, 4 + offset + 32);
        }

        BigInteger uint(int i) {
            return new BigInteger(1, word(32 * i));
        }

        ByteString address(int i) {
            return ByteString.copyFrom(tron(word(32 * i)));
        }

        List<ByteString> addresses(int i) {
            int at = uint(i).intValueExact();
            int length = new BigInteger(1, word(at)).intValueExact();
            List<ByteString> list = new ArrayList<>();
            for (int k = 0; k < length; k++) {
                list.add(ByteString.copyFrom(tron(word(at + 32 + 32 * k))));
            }
            return list;
        }
    }
}
